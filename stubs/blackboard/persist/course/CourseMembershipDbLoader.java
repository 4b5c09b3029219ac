/* Stand-in for Blackboard Learn (the host): loads course memberships, each with its user, from the data file. */
package blackboard.persist.course;

import blackboard.DataFile;
import blackboard.base.BbList;
import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class CourseMembershipDbLoader {
    public static class Default {
        public static CourseMembershipDbLoader getInstance() throws PersistenceException {
            return new CourseMembershipDbLoader();
        }
    }

    public BbList<CourseMembership> loadByCourseIdWithUserInfo(Id courseId) throws PersistenceException {
        return loadByCourseId(courseId);
    }

    public BbList<CourseMembership> loadByCourseId(Id courseId) throws PersistenceException {
        DataFile db = DataFile.load();
        BbList<CourseMembership> memberships = db.ofCourse(db.memberships, membership -> membership.courseId, courseId);
        for (CourseMembership membership : memberships) {
            membership.user = DataFile.find(db.users, membership.userId.getExternalString());
        }
        return memberships;
    }

    /** The user's membership in the course, or null when there is none. */
    public CourseMembership loadByCourseAndUserId(Id courseId, Id userId) throws PersistenceException {
        // Blackboard Learn throws KeyNotFoundException when the user has no membership in the
        // course, but this stub returns null instead.
        for (CourseMembership membership : loadByCourseId(courseId)) {
            if (DataFile.same(membership.userId, userId.getExternalString())) {
                return membership;
            }
        }
        return null;
    }
}
