/* Stand-in for Blackboard Learn (the host): a content item of the data file's "contents". */
package blackboard.data.content;

import blackboard.base.FormattedText;
import blackboard.data.BbObject;
import blackboard.persist.Id;

import java.util.Calendar;

public class Content extends BbObject {
    /** The gradebook settings of a graded content item. */
    public static class GradebookItem {
        private int maxAttempts;
        private String aggregationModel;
        private String description;
        private Calendar dueDate;

        public int getMaxAttempts() {
            return maxAttempts;
        }

        public String getAggregationModel() {
            return aggregationModel;
        }

        public FormattedText getDescription() {
            return description == null ? null : FormattedText.toFormattedText(description);
        }

        public Calendar getDueDate() {
            return dueDate;
        }
    }

    public Id courseId;
    public String title;
    private Calendar startDate;
    private Calendar endDate;
    private boolean groupContent;
    private GradebookItem gradebookItem;

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public boolean getIsGroupContent() {
        return groupContent;
    }

    public GradebookItem getGradebookItem() {
        return gradebookItem;
    }
}
