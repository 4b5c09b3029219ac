/* Stand-in for Blackboard Learn (the host): loads gradebook columns from the data file. */
package blackboard.persist.gradebook;

import blackboard.DataFile;
import blackboard.base.BbList;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class LineitemDbLoader {
    public static class Default {
        public static LineitemDbLoader getInstance() throws PersistenceException {
            return new LineitemDbLoader();
        }
    }

    public BbList<Lineitem> loadByCourseId(Id courseId) throws PersistenceException {
        DataFile db = DataFile.load();
        return db.ofCourse(db.lineitems, lineitem -> lineitem.courseId, courseId);
    }
}
