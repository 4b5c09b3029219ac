/* Stand-in for Blackboard Learn (the host): a course of the data file's "courses". */
package blackboard.data.course;

import blackboard.data.BbObject;

import java.util.Calendar;

public class Course extends BbObject {
    private String title;
    private String description;
    private Calendar startDate;
    private Calendar endDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }
}
