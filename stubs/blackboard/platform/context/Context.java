/* Stand-in for Blackboard Learn (the host): the course, user and host name of a request. */
package blackboard.platform.context;

import blackboard.data.course.Course;
import blackboard.data.user.User;

public class Context {
    private final Course course;
    private final User user;
    private final String hostName;

    Context(Course course, User user, String hostName) {
        this.course = course;
        this.user = user;
        this.hostName = hostName;
    }

    public boolean hasCourseContext() {
        return course != null;
    }

    public Course getCourse() {
        return course;
    }

    public User getUser() {
        return user;
    }

    public String getHostName() {
        return hostName;
    }
}
