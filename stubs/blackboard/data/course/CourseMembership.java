/*
 * Stand-in for Blackboard Learn (the host): a user's membership in a course, from the data file's
 * "memberships"; the loaders join its user.
 */
package blackboard.data.course;

import blackboard.data.BbObject;
import blackboard.data.user.User;
import blackboard.persist.Id;

public class CourseMembership extends BbObject {
    /** Each role with the name that an LTI launch gives it. */
    public enum Role {
        STUDENT("Learner"), INSTRUCTOR("Instructor"), TEACHING_ASSISTANT("TeachingAssistant"), GUEST("Guest");

        public final String ltiRole;

        Role(String ltiRole) {
            this.ltiRole = ltiRole;
        }
    }

    public Id courseId;
    public Id userId;
    private Role role;
    private boolean available;
    public transient User user;

    public User getUser() {
        return user;
    }

    public boolean getIsAvailable() {
        return available;
    }

    public Role getRole() {
        return role;
    }
}
