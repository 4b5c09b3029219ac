/* Stand-in for Blackboard Learn (the host): loads course content from the data file. */
package blackboard.persist.content;

import blackboard.DataFile;
import blackboard.base.BbList;
import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class ContentDbLoader {
    public static class Default {
        public static ContentDbLoader getInstance() throws PersistenceException {
            return new ContentDbLoader();
        }
    }

    public BbList<Content> loadByCourseIdAndTitle(Id courseId, String title) throws PersistenceException {
        DataFile db = DataFile.load();
        BbList<Content> contents = db.ofCourse(db.contents, content -> content.courseId, courseId);
        contents.removeIf(content -> !title.equals(content.title));
        return contents;
    }
}
