/*
 * Runs one course sync end to end. TestHost resets settings and data, the sync sends course _1_1
 * to RemoteService, and the test checks both the summary response and the courseSection JSON the
 * service stored under REMOTE. The assertions pin which members land in enrollments and which in
 * instructors. They also pin how dates render in the default zone TestHost sets and how attempts,
 * scoring and optional assignment fields are mapped.
 */
package cl.buildingblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Test;

public class CourseSyncTest {
    @Test
    public void sendsMembersAndAssignmentsOfTheCourse() throws IOException {
        // Sets the identifier setting to the Blackboard username; the personIdentifier values
        // checked below are user names such as bob.
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, TestHost.CLIENT_SECRET);

        String response = CourseSyncDao.sendCourseInfoToCampusLabs(TestHost.request("_1_1", "_11_1"));

        assertEquals("{\"identifier\":\"_1_1\",\"enrollments\":1,\"instructors\":2,\"assignments\":3}", response);
        JsonObject section = TestHost.readJson(TestHost.REMOTE.resolve("courseSection/_1_1.json"), JsonObject.class);
        // -05:00 is the January offset of the America/New_York default zone that TestHost sets, so
        // the expected strings depend on that zone.
        assertEquals("2027-01-11T09:00:00-05:00", section.get("beginDate").getAsString());
        JsonArray enrollments = section.getAsJsonArray("enrollments");
        assertEquals(1, enrollments.size());
        assertEquals("bob", TestHost.find(enrollments, "identifier", "_22_1").get("personIdentifier").getAsString());
        JsonArray instructors = section.getAsJsonArray("instructors");
        assertEquals(2, instructors.size());
        assertEquals("ann", TestHost.find(instructors, "identifier", "_21_1").get("personIdentifier").getAsString());
        assertEquals("cat", TestHost.find(instructors, "identifier", "_23_1").get("personIdentifier").getAsString());

        JsonArray assignments = section.getAsJsonArray("assignments");
        assertEquals(3, assignments.size());
        JsonObject quiz = TestHost.find(assignments, "name", "Quiz");
        assertEquals("_32_1", quiz.get("identifier").getAsString());
        // sourceUrl is the bare server name that TestHost.request mocks, not a full URL.
        assertEquals("bb.example.edu", quiz.get("sourceUrl").getAsString());
        assertEquals("2027-01-18T08:00:00-05:00", quiz.get("availableStartDate").getAsString());
        // has is false only when the key is absent, so a missing end date leaves the key out
        // rather than writing a JSON null.
        assertFalse(quiz.has("availableEndDate"));
        assertEquals("2027-02-01T23:59:00-05:00", quiz.get("dueDate").getAsString());
        assertEquals("Group", quiz.get("assignmentType").getAsString());
        assertEquals("Multiple", quiz.get("attemptsAllowed").getAsString());
        assertEquals(3, quiz.get("maximumAttempts").getAsInt());
        assertEquals("HIGHEST", quiz.get("scoringMethod").getAsString());
        assertEquals("Ten questions", quiz.get("description").getAsString());
        JsonObject essay = TestHost.find(assignments, "name", "Essay");
        assertEquals("Unlimited", essay.get("attemptsAllowed").getAsString());
        // JsonObject.get gives null only for a missing key, so an unlimited essay has no
        // maximumAttempts entry at all.
        assertNull(essay.get("maximumAttempts"));
        assertEquals("2026-12-31T19:00:00-05:00", essay.get("dueDate").getAsString());
        assertEquals("Last", essay.get("scoringMethod").getAsString());
        // A delta of 0 demands an exact match of 50 points.
        assertEquals(50f, essay.get("pointsPossible").getAsFloat(), 0f);
        assertEquals("Single", TestHost.find(assignments, "name", "Similarity - Quiz").get("attemptsAllowed").getAsString());
    }
}
