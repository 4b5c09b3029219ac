/* Stand-in for Blackboard Learn (the host): a grade attempt of the data file's "attempts". */
package blackboard.ws.gradebook;

public class AttemptVO {
    public String id;
    public String grade;
    String feedbackToUser;

    public void setFeedbackToUser(String feedbackToUser) {
        this.feedbackToUser = feedbackToUser;
    }
}
