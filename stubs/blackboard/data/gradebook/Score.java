/* Stand-in for Blackboard Learn (the host): a grade of the data file's "scores", with its last attempt. */
package blackboard.data.gradebook;

import blackboard.data.BbObject;
import blackboard.persist.Id;

public class Score extends BbObject {
    private Id courseMembershipId;
    private Id lineitemId;
    public String grade;
    public Id lastAttemptId;

    /** The outcome of a score: here only its last attempt. */
    public class Outcome {
        public Id getLastAttemptId() {
            return lastAttemptId;
        }
    }

    public Score() {
    }

    public Id getCourseMembershipId() {
        return courseMembershipId;
    }

    public void setCourseMembershipId(Id courseMembershipId) {
        this.courseMembershipId = courseMembershipId;
    }

    public Id getLineitemId() {
        return lineitemId;
    }

    public void setLineitemId(Id lineitemId) {
        this.lineitemId = lineitemId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Outcome getOutcome() {
        return new Outcome();
    }
}
