/* Stand-in for Blackboard Learn (the host): a gradebook column as its web service tells it; the due date in seconds, 0 for none. */
package blackboard.ws.gradebook;

public class ColumnVO {
    private int multipleAttempts;
    private String aggregationModel;
    private long dueDate;

    public int getMultipleAttempts() {
        return multipleAttempts;
    }

    public String getAggregationModel() {
        return aggregationModel;
    }

    public long getDueDate() {
        return dueDate;
    }
}
