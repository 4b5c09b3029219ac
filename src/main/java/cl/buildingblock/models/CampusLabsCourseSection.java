/*
 * Holds one course section together with its enrollments, instructors and assignments for export
 * to Campus Labs. The constructor starts the three lists empty, callers add users through
 * addEnrollment and addInstructor and set the assignments, and then toJson serializes the whole
 * graph with Gson, including the nested CampusLabsUser and CampusLabsAssignment objects.
 */
package cl.buildingblock.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CampusLabsCourseSection {

    private String name;
    private String identifier;
    private String description;
    private String beginDate;
    private String endDate;
    private String lmsName;
    private List<CampusLabsUser> enrollments;
    private List<CampusLabsUser> instructors;
    private List<CampusLabsAssignment> assignments;

    /**
     * The lists start empty so that the add methods can append to them without a null check;
     * lmsName is fixed for every instance.
     */
    public CampusLabsCourseSection(String courseId, String courseName, String begin, String end, String desc) {

        this.identifier = courseId;
        this.name = courseName;
        this.description = desc;
        this.instructors = new ArrayList<>();
        this.enrollments = new ArrayList<>();
        this.assignments = new ArrayList<>();
        this.beginDate = begin;
        this.endDate = end;
        this.lmsName = "Blackboard";

    }

    public String getBeginDate() {

        return this.beginDate;
    }

    public String getEndDate() {

        return this.endDate;
    }

    public String getIdentifier() {

        return this.identifier;
    }

    public String getName() {

        return this.name;
    }

    public String getLmsName() {

        return this.lmsName;
    }

    public String getDescription() {

        return this.description;
    }

    /**
     * This returns the live list, so any change a caller makes to it also changes what toJson
     * emits.
     */
    public List<CampusLabsAssignment> getAssignments() {

        return this.assignments;
    }

    public void addEnrollment(CampusLabsUser user) {
        this.enrollments.add(user);
    }

    public void addInstructor(CampusLabsUser instructor) {

        this.instructors.add(instructor);
    }

    /**
     * This stores the given list reference itself; passing null makes getAssignments return null
     * and makes the Gson output leave out the assignments key.
     */
    public void setAssignments(List<CampusLabsAssignment> assn) {

        this.assignments = assn;
    }

    /**
     * Enrollments and instructors have no getters, so this output is the only place they appear;
     * each nested user's fields are serialized by name.
     */
    public String toJson() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
