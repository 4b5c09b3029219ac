/*
 * Carries one student's grade for one assignment between Blackboard and Campus Labs. The
 * capitalized field names are the JSON keys, so fromJsonToScore reads arrays whose keys match them
 * exactly, such as EnrollmentIdentifier, and toJson writes the same keys back out. LastSynced is
 * the only field that can change after the object is built.
 */
package cl.buildingblock.models;

import com.google.gson.Gson;

import java.util.List;

public class CampusLabsScore {

    private String EnrollmentIdentifier;
    private String AssignmentIdentifier;
    private String Grade;
    private String Comments;
    private String LastSynced;
    private boolean IsLocked;

    public CampusLabsScore(String enrollmentId, String assignmentId, String grade, String comments, String lastSynced, boolean isLocked) {

        this.EnrollmentIdentifier = enrollmentId;
        this.AssignmentIdentifier = assignmentId;
        this.Grade = grade;
        this.Comments = comments;
        this.LastSynced = lastSynced;
        this.IsLocked = isLocked;

    }

    public String getEnrollmentIdentifier() {

        return this.EnrollmentIdentifier;
    }

    public String getAssignmentIdentifier() {

        return this.AssignmentIdentifier;
    }

    public String getGrade() {

        return this.Grade;
    }

    public String getComments() {

        return this.Comments;
    }

    public boolean isLocked() {

        return IsLocked;
    }

    public String getLastSynced() {

        return this.LastSynced;
    }

    public void setLastSynced(String lastSynced) {

        this.LastSynced = lastSynced;
    }

    /**
     * Gson matches keys to field names with case sensitivity; a missing key leaves its field null,
     * or false for IsLocked.
     */
    public static CampusLabsScore[] fromJsonToScore(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, CampusLabsScore[].class);
    }

    public static String toJson(List<CampusLabsScore> scores) {

        Gson gson = new Gson();
        return gson.toJson(scores);
    }
}
