/*
 * Stand-in for Blackboard Learn (the host): stores grades in the data file. A new score is added
 * under a new id, a stored one has its grade replaced, and a score with no attempt gets one that
 * holds its grade.
 */
package blackboard.persist.gradebook;

import blackboard.DataFile;
import blackboard.data.ValidationException;
import blackboard.data.gradebook.Score;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.ws.gradebook.AttemptVO;

import java.util.List;

public class ScoreDbPersister {
    public static class Default {
        public static ScoreDbPersister getInstance() throws PersistenceException {
            return new ScoreDbPersister();
        }
    }

    public void persist(List<Score> scores) throws ValidationException, PersistenceException {
        DataFile db = DataFile.load();
        for (Score score : scores) {
            if (DataFile.find(db.memberships, score.getCourseMembershipId().getExternalString()) == null
                    || DataFile.find(db.lineitems, score.getLineitemId().getExternalString()) == null) {
                throw new ValidationException("A score names a membership or line item that does not exist");
            }
            Score stored = score.getId() == null ? null : DataFile.find(db.scores, score.getId().getExternalString());
            if (stored == null) {
                score.id = new Id(DataFile.nextId(db.scores.stream().map(s -> s.getId().getExternalString())));
                db.scores.add(score);
                stored = score;
            }
            stored.grade = score.grade;
            if (stored.lastAttemptId == null) {
                AttemptVO attempt = new AttemptVO();
                attempt.id = DataFile.nextId(db.attempts.stream().map(a -> a.id));
                attempt.grade = stored.grade;
                db.attempts.add(attempt);
                stored.lastAttemptId = new Id(attempt.id);
            }
        }
        db.save();
    }
}
