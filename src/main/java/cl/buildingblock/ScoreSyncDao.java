/*
 * Pulls grades for a course from an external service through CampusLabsDao and writes them into
 * the Blackboard gradebook. It also copies each grade's comment onto the last attempt of the
 * matching score, then reports the synced grades back. getSyncedGradesFromCampusLabs resolves the
 * course and user from the request and only lets instructors and teaching assistants start
 * syncFromCampusLabs. syncFromCampusLabs matches each external score to a course membership and a
 * line item by comparing external id strings. It then updates or creates Score objects, persists
 * them in one call, and reloads the scores so it can reach their attempts for comments. Each
 * instance builds its own settings, DAO and gradebook web-service handle, and getInstance returns
 * a fresh instance every call.
 */
package cl.buildingblock;

import blackboard.base.BbList;
import blackboard.data.BbObject;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.ScoreDbLoader;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.ws.gradebook.AttemptFilter;
import blackboard.ws.gradebook.AttemptVO;
import blackboard.ws.gradebook.GradebookWS;
import blackboard.ws.gradebook.GradebookWSFactory;

import cl.buildingblock.exceptions.CampusLabsKeyNotFoundException;
import cl.buildingblock.exceptions.CampusLabsPersistenceException;
import cl.buildingblock.exceptions.CampusLabsValidationException;
import cl.buildingblock.exceptions.CannotGetUserException;
import cl.buildingblock.exceptions.CouldNotGetMembershipException;
import cl.buildingblock.exceptions.NotAnInstructorOrTaException;
import cl.buildingblock.exceptions.NotInCourseException;
import cl.buildingblock.models.CampusLabsScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ScoreSyncDao {
    /**
     * Settings are loaded once per instance and used only to construct clDao; gb is the handle
     * transferComments uses to read and save attempts.
     */
    Properties props = BuildingBlockHelper.loadBuildingBlockSettings();
    CampusLabsDao clDao = new CampusLabsDao(props);
    GradebookWS gb = GradebookWSFactory.getGradebookWS();

    public static ScoreSyncDao getInstance() {
        return new ScoreSyncDao();
    }

    /**
     * Linear scan comparing each membership's external id string with the given id; returns the
     * first match, or null when none matches, which makes the caller skip that score.
     */
    private Id findMembershipId(List<CourseMembership> memberships, String id) {
        Id foundId = null;
        for (BbObject obj : memberships) {
            if (obj.getId().getExternalString().equals(id)) {
                foundId = obj.getId();
                break;
            }
        }
        return foundId;
    }

    /**
     * Same scan as findMembershipId but over line items; a null result means the assignment is not
     * in this course.
     */
    private Id findLineItemId(List<Lineitem> lineItems, String assignmentId) {
        Id foundId = null;
        for (BbObject obj : lineItems) {
            if (obj.getId().getExternalString().equals(assignmentId)) {
                foundId = obj.getId();
                break;
            }
        }
        return foundId;
    }

    /**
     * A score matches only when both its membership and its line item external strings equal the
     * given ones; null means no score exists yet for that pair.
     */
    private Score findScore(List<Score> scores, String membershipId, String lineitemId) {
        Score returnScore = null;
        for (Score score : scores) {
            if (score.getCourseMembershipId().toExternalString()
                    .equals(membershipId)
                    && score.getLineitemId().toExternalString()
                            .equals(lineitemId)) {
                returnScore = score;
                break;
            }
        }
        return returnScore;
    }

    /**
     * Issues one loader call per line item and concatenates the results, so an empty line-item
     * list yields an empty list; any single failure aborts the whole load.
     */
    private List<Score> getScoresForCourse(List<Lineitem> lineItems) {
        List<Score> scores = new ArrayList<Score>();
        for (Lineitem lineItem : lineItems) {
            try {
                scores.addAll(ScoreDbLoader.Default
                        .getInstance().loadByLineitemId(lineItem.getId()));
            } catch (PersistenceException ex) {
                throw new CampusLabsPersistenceException("getScoresForCourse", ex);
            }
        }
        return scores;
    }

    /**
     * Reusing an existing Score lets persist update it instead of adding a second score for the
     * same membership and line item; either way the grade is overwritten with the external value.
     */
    private Score findOrCreate(List<Score> scores, CampusLabsScore clScore,
            Id membershipId, Id assignmentId) {
        Score score = findScore(scores, membershipId.getExternalString(),
                assignmentId.getExternalString());
        if (score == null) {
            score = new Score();
            score.setCourseMembershipId(membershipId);
            score.setLineitemId(assignmentId);
        }
        score.setGrade(clScore.getGrade());

        return score;
    }

    /**
     * Returns whatever the report-back call returns, or "OK" when no external score matched both a
     * membership and a line item in this course.
     */
    public String syncFromCampusLabs(Course course) {
        CampusLabsScore[] clScores = clDao.getScoresByCourse(course.getId()
                .getExternalString());
        List<CampusLabsScore> updatedScores = new ArrayList<CampusLabsScore>();
        BbList<CourseMembership> memberships;
        try {
            memberships = CourseMembershipDbLoader.Default.getInstance()
                    .loadByCourseId(course.getId());
        } catch (KeyNotFoundException ex) {
            throw new CampusLabsKeyNotFoundException("syncFromCampusLabs", ex);
        } catch (PersistenceException ex) {
            throw new CampusLabsPersistenceException("syncFromCampusLabs1", ex);
        }
        BbList<Lineitem> lineItems;
        try {
            lineItems = LineitemDbLoader.Default
                    .getInstance().loadByCourseId(course.getId());
        } catch (PersistenceException ex) {
            throw new CampusLabsPersistenceException("syncFromCampusLabs2", ex);
        }
        // Existing scores are loaded before the loop so findOrCreate can reuse them.
        List<Score> bbscores = getScoresForCourse(lineItems);
        List<Score> scores = new ArrayList<Score>();
        for (CampusLabsScore clScore : clScores) {

            Id membershipId = findMembershipId(memberships,
                    clScore.getEnrollmentIdentifier());
            Id lineItemId = findLineItemId(lineItems,
                    clScore.getAssignmentIdentifier());

            // Scores whose enrollment or assignment id is not found in this course are dropped
            // here and are never persisted or reported back.
            if ((membershipId != null) && (lineItemId != null)) {
                scores.add(findOrCreate(bbscores, clScore, membershipId,
                        lineItemId));
            }
        }

        ScoreDbPersister scorePersister;
        try {
            scorePersister = ScoreDbPersister.Default
                    .getInstance();
        } catch (PersistenceException ex) {
            throw new CampusLabsPersistenceException("syncFromCampusLabs3", ex);
        }
        try {
            scorePersister.persist(scores);
        } catch (ValidationException ex) {
            throw new CampusLabsValidationException("syncFromCampusLabs", ex);
        } catch (PersistenceException ex) {
            throw new CampusLabsPersistenceException("syncFromCampusLabs4", ex);
        }

        // Reloaded after persisting because the earlier bbscores list does not contain the scores
        // created in this run, and their stored outcome is needed for the comment transfer.
        List<Score> addedBlackboardScores = getScoresForCourse(lineItems);

        // Repeats the same matching as the first loop, so the scores given comments and a sync
        // stamp are exactly the ones just persisted.
        for (CampusLabsScore clScore : clScores) {
            Id membershipId = findMembershipId(memberships,
                    clScore.getEnrollmentIdentifier());
            Id lineItemId = findLineItemId(lineItems,
                    clScore.getAssignmentIdentifier());

            if ((membershipId != null) && (lineItemId != null)) {
                Score foundScore = findScore(addedBlackboardScores,
                        membershipId.getExternalString(),
                        lineItemId.getExternalString());
                transferComments(course.getId().getExternalString(),
                        foundScore.getOutcome().getLastAttemptId()
                                .toExternalString(), clScore.getComments());
                // The stamp is set on the external score object itself, which is what gets sent
                // back.
                clScore.setLastSynced(getCurrentDate());
                updatedScores.add(clScore);
            }
        }

        // Skips the outbound call entirely when nothing was synced.
        if (!updatedScores.isEmpty()) {
            return sendSyncedGradesToCampusLabs(course.getId()
                    .getExternalString(), updatedScores);
        }
        return "OK";
    }

    /**
     * The pattern yields 19 characters of local date and time followed by a five-character offset,
     * so index 22 falls after the sign and two hour digits: an offset of -0500 becomes -05:00.
     */
    private String getCurrentDate() {
        String formattedDate = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());

        // Turn the "+HHmm" zone offset into "+HH:mm"
        return formattedDate.substring(0, 22) + ":"
                + formattedDate.substring(22);
    }

    /**
     * Fetches only the attempt with the given id, writes the comment as feedback to the user on
     * the first returned attempt, and saves it back under the same course id.
     */
    private void transferComments(String courseId, String attemptId,
            String comment) {
        AttemptFilter attemptFilter = new AttemptFilter();
        String[] attemptIds = new String[1];
        attemptIds[0] = attemptId;
        attemptFilter.setIds(attemptIds);
        attemptFilter.setFilterType(3);
        AttemptVO[] attempts = gb.getAttempts(courseId, attemptFilter);

        attempts[0].setFeedbackToUser(comment);
        gb.saveAttempts(courseId, attempts);
    }

    /**
     * Thin delegate to the DAO; the returned string is passed straight up to syncFromCampusLabs
     * callers.
     */
    public String sendSyncedGradesToCampusLabs(String courseId,
            List<CampusLabsScore> scores) {
        return this.clDao.sendSyncedGradesToCampusLabs(courseId, scores);
    }

    /**
     * Binds the Blackboard context to this request, then fails with a distinct exception for each
     * missing piece: no course, no user, no membership, or a role other than instructor or
     * teaching assistant.
     */
    public static String getSyncedGradesFromCampusLabs(HttpServletRequest request) {
        Context ctx = ContextManagerFactory.getInstance().setContext(request);

        if (!ctx.hasCourseContext()) {
            throw new NotInCourseException();
        } else {
            Course course = ctx.getCourse();
            User currentUser = ctx.getUser();
            if (currentUser == null) {
                throw new CannotGetUserException();
            }
            CourseMembership currentMembership;
            try {
                currentMembership = CourseMembershipDbLoader.Default
                        .getInstance().loadByCourseAndUserId(course.getId(),
                                currentUser.getId());
            } catch (KeyNotFoundException ex) {
                throw new CampusLabsKeyNotFoundException("sendCourseInfoToCampusLabs", ex);
            } catch (PersistenceException ex) {
                throw new CampusLabsPersistenceException("sendCourseInfoToCampusLabs", ex);
            }
            if (currentMembership == null) {
                throw new CouldNotGetMembershipException();
            }
            if (currentMembership.getRole() == CourseMembership.Role.INSTRUCTOR
                    || currentMembership.getRole() == CourseMembership.Role.TEACHING_ASSISTANT) {
                // A new instance is created here because this method is static and has no fields
                // of its own.
                return new ScoreSyncDao().syncFromCampusLabs(course);
            }

            throw new NotAnInstructorOrTaException();
        }
    }
}
