/* Stand-in for Blackboard Learn (the host): loads grades from the data file. */
package blackboard.persist.gradebook;

import blackboard.DataFile;
import blackboard.base.BbList;
import blackboard.data.gradebook.Score;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class ScoreDbLoader {
    public static class Default {
        public static ScoreDbLoader getInstance() throws PersistenceException {
            return new ScoreDbLoader();
        }
    }

    public BbList<Score> loadByLineitemId(Id lineitemId) throws PersistenceException {
        BbList<Score> scores = new BbList<>();
        for (Score score : DataFile.load().scores) {
            if (DataFile.same(score.getLineitemId(), lineitemId.getExternalString())) {
                scores.add(score);
            }
        }
        return scores;
    }
}
