/* Stand-in for Blackboard Learn (the host): its gradebook web service, over the data file. */
package blackboard.ws.gradebook;

import blackboard.DataFile;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.PersistenceException;

import java.util.ArrayList;
import java.util.List;

public class GradebookWS {
    private static DataFile load() {
        try {
            return DataFile.load();
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The columns of the course's line items that the filter selects. */
    public ColumnVO[] getGradebookColumns(String courseId, ColumnFilter filter) {
        List<ColumnVO> columns = new ArrayList<>();
        for (Lineitem lineitem : load().lineitems) {
            if (DataFile.same(lineitem.courseId, courseId) && filter.selects(lineitem.getId().getExternalString())
                    && lineitem.column != null) {
                columns.add(lineitem.column);
            }
        }
        return columns.toArray(new ColumnVO[0]);
    }

    public AttemptVO[] getAttempts(String courseId, AttemptFilter filter) {
        List<AttemptVO> attempts = new ArrayList<>();
        for (AttemptVO attempt : load().attempts) {
            if (filter.selects(attempt.id)) {
                attempts.add(attempt);
            }
        }
        return attempts.toArray(new AttemptVO[0]);
    }

    /** Stores each attempt's feedback to the user. */
    public void saveAttempts(String courseId, AttemptVO[] attempts) {
        // The course id goes unused, and an attempt whose id is not stored is skipped without
        // error. Only the feedback is copied, whereas the web service also saves an attempt's
        // grade.
        DataFile db = load();
        for (AttemptVO attempt : attempts) {
            for (AttemptVO stored : db.attempts) {
                if (stored.id.equals(attempt.id)) {
                    stored.feedbackToUser = attempt.feedbackToUser;
                }
            }
        }
        try {
            db.save();
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
    }
}
