package blackboard.persist.content;

import blackboard.DataFile;
import blackboard.base.BbList;
import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

/** Stand-in for Blackboard Learn (the host): loads course content from the data file. */
public class ContentDbLoader {
    public static class Default {
        public static ContentDbLoader getInstance() throws PersistenceException {
            return new ContentDbLoader();
        }
    }

    public BbList<Content> loadByCourseIdAndTitle(Id courseId, String title) throws PersistenceException {
        DataFile db = DataFile.load();
        db.course(courseId);
        BbList<Content> contents = new BbList<>();
        for (Content content : db.contents) {
            if (DataFile.same(content.courseId, courseId.getExternalString()) && title.equals(content.title)) {
                contents.add(content);
            }
        }
        return contents;
    }
}
