/*
 * Describes one assignment sent to Campus Labs. The constructor fills every field, the getters
 * expose the values, and there are no setters. The static toJson serializes a list of these with
 * Gson, using the field names as JSON keys. CampusLabsCourseSection holds a list of these objects,
 * so the same fields also appear nested in its JSON.
 */
package cl.buildingblock.models;

import com.google.gson.Gson;

import java.util.List;

public class CampusLabsAssignment {

    private String identifier;
    private String name;
    private String assignmentType;
    private String description;
    private String scoringMethod;
    private String sourceSystem;
    /**
     * This is boxed, so it can hold null, but getPointsPossible unboxes it.
     */
    private Float pointsPossible;
    private String attemptsAllowed;
    private String availableStartDate;
    private String availableEndDate;
    private String dueDate;
    private String sourceUrl;
    private Integer maximumAttempts;

    /**
     * The parameter order differs from the field order: the source URL comes second, and the
     * max-attempts count comes before the three dates, so callers must follow this signature
     * rather than the field list.
     */
    public CampusLabsAssignment(String assignmentId, String assignmentSourceUrl, String assignmentName, String assignmentType, String assignmentDescription, String assignmentScoringMethod, Float assignmentPointsPossible, String assignmentAttemptsAllowed, Integer assignmentMaxAttempts, String assignmentAvailableStartDate, String assignmentAvailableEndDate, String assignmentDueDate) {

        this.identifier = assignmentId;
        this.name = assignmentName;
        this.assignmentType = assignmentType;
        this.sourceUrl = assignmentSourceUrl;
        this.description = assignmentDescription;
        this.scoringMethod = assignmentScoringMethod;
        this.pointsPossible = assignmentPointsPossible;
        this.attemptsAllowed = assignmentAttemptsAllowed;
        this.availableStartDate = assignmentAvailableStartDate;
        this.availableEndDate = assignmentAvailableEndDate;
        this.dueDate = assignmentDueDate;
        this.maximumAttempts = assignmentMaxAttempts;
        // This value is fixed for every instance and is not taken from any argument.
        this.sourceSystem = "Blackboard";

    }

    public String getIdentifier() {

        return this.identifier;
    }

    public String getSourceUrl() {

        return this.sourceUrl;
    }

    public String getAssignmentType() {

        return this.assignmentType;
    }

    public String getDescription() {

        return this.description;
    }

    public String getName() {

        return this.name;
    }

    public String getSourceSystem() {

        return this.sourceSystem;
    }

    public String getScoringMethod() {

        return this.scoringMethod;
    }

    /**
     * This unboxes the Float, so it throws a NullPointerException when the object was built with
     * null points.
     */
    public float getPointsPossible() {

        return this.pointsPossible;
    }

    public String getAttemptsAllowed() {

        return this.attemptsAllowed;
    }

    public Integer getMaximumAttempts() {

        return this.maximumAttempts;
    }

    public String getAvailableStartDate() {

        return this.availableStartDate;
    }

    public String getAvailableEndDate() {

        return this.availableEndDate;
    }

    public String getDueDate() {

        return this.dueDate;
    }

    /**
     * Gson leaves out null fields by default, so an assignment with no description has no
     * description key; an empty list gives "[]".
     */
    public static String toJson(List<CampusLabsAssignment> assignments) {

        Gson gson = new Gson();
        return gson.toJson(assignments);
    }

}
