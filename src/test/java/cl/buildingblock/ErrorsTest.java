/*
 * Checks the failure paths of both syncs. Each test starts from a fresh TestHost and a mocked
 * request, then expects one specific CampusLabsException subclass. The request checks go through a
 * helper, so grade sync and course sync must agree on the exception that a given course and user
 * pair produces. Messages are compared on the exception from the course sync.
 */
package cl.buildingblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cl.buildingblock.exceptions.CampusLabsException;
import cl.buildingblock.exceptions.CannotGetUserException;
import cl.buildingblock.exceptions.CouldNotGetMembershipException;
import cl.buildingblock.exceptions.CourseNotFoundException;
import cl.buildingblock.exceptions.NotAnInstructorOrTaException;
import cl.buildingblock.exceptions.NotInCourseException;
import cl.buildingblock.exceptions.OAuthSigningException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

public class ErrorsTest {
    @Before
    public void reset() throws IOException {
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, TestHost.CLIENT_SECRET);
    }

    /** Both syncs check the request alike, each with its own code. */
    private static <T extends CampusLabsException> T assertBothSyncsThrow(Class<T> type, HttpServletRequest request) {
        assertThrows(type, () -> ScoreSyncDao.getSyncedGradesFromCampusLabs(request));
        // Only the course sync's exception is returned, so callers that check a message check that
        // one.
        return assertThrows(type, () -> CourseSyncDao.sendCourseInfoToCampusLabs(request));
    }

    @Test
    public void requestChecks() {
        // A null course_id and a null user_id each lead to their own exception type.
        assertBothSyncsThrow(NotInCourseException.class, TestHost.request(null, "_11_1"));
        assertBothSyncsThrow(CannotGetUserException.class, TestHost.request("_1_1", null));
        // As the expected exceptions show, user _12_1 has no membership in _2_1, while in _1_1 it
        // is a member without an instructor or TA role.
        assertEquals("Cannot get the membership",
                assertBothSyncsThrow(CouldNotGetMembershipException.class, TestHost.request("_2_1", "_12_1")).getMessage());
        assertEquals("You must have Instructor or Teaching Assistant role",
                assertBothSyncsThrow(NotAnInstructorOrTaException.class, TestHost.request("_1_1", "_12_1")).getMessage());
    }

    @Test
    public void wrongClientSecretFailsSigningAndItsJsonCarriesTheErrorCode() throws IOException {
        // Saving a different client secret makes the data sync credentials no longer match those
        // RemoteService was started with.
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, "wrong");

        OAuthSigningException e = assertThrows(OAuthSigningException.class,
                () -> CourseSyncDao.sendCourseInfoToCampusLabs(TestHost.request("_1_1", "_11_1")));

        JsonObject json = JsonParser.parseString(e.toJson()).getAsJsonObject();
        // The exact error code is pinned, so a change to how the exception builds its code fails
        // this test.
        assertEquals(-5286294667024446740L, json.get("errorCode").getAsLong());
    }

    @Test
    public void gradeSyncOfACourseTheRemoteServiceLacks() {
        // _2_1 exists in the host data, but no course sync sent it in this test, so RemoteService
        // has no section for it.
        assertThrows(CourseNotFoundException.class,
                () -> ScoreSyncDao.getSyncedGradesFromCampusLabs(TestHost.request("_2_1", "_11_1")));
    }
}
