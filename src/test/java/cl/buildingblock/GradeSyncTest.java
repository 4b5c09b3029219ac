/*
 * Tests grade sync after a course sync. The @Before step resets the host and sends course _1_1 so
 * that RemoteService knows the section, and each test then writes the remote grades file directly.
 * A sync reads those records and merges the matching ones into the scores and attempts of the data
 * file. The tests check the data file and the LastSynced marks written back to the remote file.
 */
package cl.buildingblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;

public class GradeSyncTest {
    /**
     * The remote grades file for course _1_1, which each test writes before it syncs.
     */
    private final Path grades = TestHost.REMOTE.resolve("grades/_1_1.json");

    @Before
    public void courseSectionIsSent() throws IOException {
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, TestHost.CLIENT_SECRET);
        // Grade sync of a course never sent fails with CourseNotFoundException, as ErrorsTest
        // shows, so the course sync must come first.
        CourseSyncDao.sendCourseInfoToCampusLabs(TestHost.request("_1_1", "_11_1"));
        // The grades folder may not exist yet, and Files.write needs it.
        Files.createDirectories(grades.getParent());
    }

    @Test
    public void gradesAndCommentsReachTheGradebookAndAreSentBackSynced() throws IOException {
        // There are four records: two valid ones for enrollment _22_1, one for the unknown
        // enrollment _99_1 and one for the unknown assignment _98_1, so two of them should merge.
        Files.write(grades, ("[{\"EnrollmentIdentifier\": \"_22_1\", \"AssignmentIdentifier\": \"_31_1\", \"Grade\": \"45\", \"Comments\": \"Good work\"},"
                + " {\"EnrollmentIdentifier\": \"_22_1\", \"AssignmentIdentifier\": \"_32_1\", \"Grade\": \"8\", \"Comments\": \"Nice\"},"
                + " {\"EnrollmentIdentifier\": \"_99_1\", \"AssignmentIdentifier\": \"_31_1\", \"Grade\": \"1\"},"
                + " {\"EnrollmentIdentifier\": \"_22_1\", \"AssignmentIdentifier\": \"_98_1\", \"Grade\": \"2\"}]").getBytes(StandardCharsets.UTF_8));

        String response = ScoreSyncDao.getSyncedGradesFromCampusLabs(TestHost.request("_1_1", "_13_1"));

        assertEquals("{\"merged\": 2}", response);
        JsonObject db = TestHost.readJson(TestHost.data, JsonObject.class);
        JsonArray scores = db.getAsJsonArray("scores");
        // The data file starts with one score, as okWhenNoGradeMatches shows, so two means the
        // existing _51_1 was updated for _31_1 and one score was created for _32_1.
        assertEquals(2, scores.size());
        assertEquals("45", TestHost.find(scores, "id", "_51_1").get("grade").getAsString());
        JsonObject created = TestHost.find(scores, "lineitemId", "_32_1");
        assertEquals("_22_1", created.get("courseMembershipId").getAsString());
        assertEquals("8", created.get("grade").getAsString());
        JsonArray attempts = db.getAsJsonArray("attempts");
        assertEquals("Good work", TestHost.find(attempts, "id", "_61_1").get("feedbackToUser").getAsString());
        // The created score links to its new attempt through lastAttemptId, and that attempt holds
        // the comment as feedbackToUser.
        assertEquals("Nice", TestHost.find(attempts, "id", created.get("lastAttemptId").getAsString()).get("feedbackToUser").getAsString());

        JsonArray remote = TestHost.readJson(grades, JsonArray.class);
        // Only merged records get a LastSynced mark on the remote side, and records with an
        // unknown enrollment or assignment stay unmarked.
        assertTrue(TestHost.find(remote, "AssignmentIdentifier", "_32_1").has("LastSynced"));
        assertFalse(TestHost.find(remote, "EnrollmentIdentifier", "_99_1").has("LastSynced"));
        assertFalse(TestHost.find(remote, "AssignmentIdentifier", "_98_1").has("LastSynced"));
    }

    @Test
    public void okWhenNoGradeMatches() throws IOException {
        // The only record names an unknown enrollment, so nothing can merge.
        Files.write(grades, "[{\"EnrollmentIdentifier\": \"_99_1\", \"AssignmentIdentifier\": \"_31_1\", \"Grade\": \"1\"}]".getBytes(StandardCharsets.UTF_8));

        // With nothing merged the response is a plain OK instead of a merged count, and the score
        // list keeps its single entry.
        assertEquals("OK", ScoreSyncDao.getSyncedGradesFromCampusLabs(TestHost.request("_1_1", "_11_1")));
        assertEquals(1, TestHost.readJson(TestHost.data, JsonObject.class).getAsJsonArray("scores").size());
    }
}
