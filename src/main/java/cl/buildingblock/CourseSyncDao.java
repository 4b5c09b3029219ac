/*
 * Collects a Blackboard course's dates, members and gradebook items into a CampusLabsCourseSection
 * and posts it through CampusLabsDao. The static sendCourseInfoToCampusLabs is the entry point: it
 * binds the platform context to the HTTP request, checks that the caller is an instructor or
 * teaching assistant of the course, then creates an instance. Construction reads the settings file
 * and obtains the gradebook web service, both held in fields. sendCourseToCampusLabs maps students
 * to enrollments and instructors or TAs to instructors. It builds assignments from gradebook line
 * items, filling in details from content with the same title or, when there is none, from the
 * gradebook web service column.
 */
package cl.buildingblock;

import blackboard.base.BbList;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.user.User;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.ws.gradebook.ColumnFilter;
import blackboard.ws.gradebook.ColumnVO;
import blackboard.ws.gradebook.GradebookWS;
import blackboard.ws.gradebook.GradebookWSFactory;

import cl.buildingblock.exceptions.CampusLabsKeyNotFoundException;
import cl.buildingblock.exceptions.CampusLabsPersistenceException;
import cl.buildingblock.exceptions.CannotGetUserException;
import cl.buildingblock.exceptions.CouldNotGetMembershipException;
import cl.buildingblock.exceptions.NotAnInstructorOrTaException;
import cl.buildingblock.exceptions.NotInCourseException;
import cl.buildingblock.models.CampusLabsAssignment;
import cl.buildingblock.models.CampusLabsCourseSection;
import cl.buildingblock.models.CampusLabsUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class CourseSyncDao {
    /**
     * Line item types, compared with Lineitem.getType(), that are never sent as assignments.
     */
    private static final List<String> lineItemsToIgnore = new ArrayList<>(Arrays.asList("Weighted Total", "Total"));
    /**
     * Field initializers run at each construction in declaration order, so every instance rereads
     * the settings file before CampusLabsDao receives it.
     */
    Properties props = BuildingBlockHelper.loadBuildingBlockSettings();
    CampusLabsDao clDao = new CampusLabsDao(props);
    GradebookWS gb = GradebookWSFactory.getGradebookWS();

    private CourseSyncDao() {

    }
    
    /**
     * Picks which user attribute identifies the person remotely, based on the identifier setting.
     * A String switch on null throws NullPointerException, so that setting must be present. A
     * value outside the five cases falls through to the batch UID: "StudentId" gives
     * getStudentId(), while "Foo" gives getBatchUid().
     */
    private String getCampusIdentifier(User user, String identifier) {
        
        switch (identifier) {
            case BuildingBlockHelper.BLACKBOARD_BATCHID:    return user.getBatchUid();
            case BuildingBlockHelper.BLACKBOARD_STUDENTID:  return user.getStudentId();
            case BuildingBlockHelper.BLACKBOARD_ID:         return user.getId().getExternalString();
            case BuildingBlockHelper.BLACKBOARD_USERNAME:   return user.getUserName();
            case BuildingBlockHelper.BLACKBOARD_EMAIL_ADDRESS: return user.getEmailAddress();
        }
        
        return user.getBatchUid();
        
    }
    private CampusLabsUser mapBbUserToClUser(CourseMembership member) {
        String identifier = props.getProperty(BuildingBlockHelper.IDENTIFIER_PARAM);
        User user = member.getUser();
        String campusIdentifier = getCampusIdentifier(user, identifier);
        // The external identifier is the membership's id, not the user's, so the same person gets
        // a different value in each course.
        String externalIdentifier = member.getId().getExternalString();
        String firstName = user.getGivenName();
        String lastName = user.getFamilyName();
        String email = user.getEmailAddress();
        // Active reflects the availability of the membership in this course rather than of the
        // user account.
        boolean active = member.getIsAvailable();
        return new CampusLabsUser(campusIdentifier, externalIdentifier, firstName, lastName, email, active);
    }

    private List<CampusLabsAssignment> loadAssignments(Course course) {
        List<CampusLabsAssignment> assignments = new ArrayList<>();
        
        BbList lineItems;
        try {
            lineItems = LineitemDbLoader.Default.getInstance().loadByCourseId(course.getId());
        } catch (KeyNotFoundException e) {
            throw new CampusLabsKeyNotFoundException("loadAssignments",e);
        } catch (PersistenceException e) {
            throw new CampusLabsPersistenceException("loadAssignments",e);
        }
        for(Object lineItemO : lineItems) {
            Lineitem lineitem = (Lineitem) lineItemO;
            // Skips total columns, and skips items that are both unavailable and titled with the
            // "Similarity - " prefix; an available "Similarity - Essay" is still sent.
            if (!lineItemsToIgnore.contains(lineitem.getType())
                    && !(!lineitem.getIsAvailable()
                    && lineitem.getName().startsWith("Similarity - "))) {
                String courseSectionId = lineitem.getId().getExternalString();
                // Host name from the context bound in sendCourseInfoToCampusLabs; it is the same
                // for every item in one call.
                String externalCourseSourceName = ContextManagerFactory.getInstance().getContext().getHostName();
                String name = lineitem.getName();
                String assignmentType = null;
                String assignmentDescription = null;
                String scoringMethod = null;
                Float points = lineitem.getPointsPossible();
                String attemptsAllowed = null;
                int maxAttempts = 0;
                String startDate = null;
                String endDate = null;
                String dueDate = null;
                
                boolean isContent = false;
                List<Content> courseContent = null;
                try {
                    // Content is matched to the line item by exact title within this course; when
                    // several items share the title, the first one supplies the details.
                    courseContent = ContentDbLoader.Default.getInstance().loadByCourseIdAndTitle(course.getId(), lineitem.getName());
                } catch (PersistenceException e) {
                    throw new CampusLabsPersistenceException("loadAssignments2",e);
                }
                isContent = !courseContent.isEmpty();
                
                if (isContent) {
                    Content lineItemContent = courseContent.get(0);
                    if (lineItemContent.getStartDate() != null)
                        startDate = getFormattedDate(lineItemContent.getStartDate().getTime());
                    if (lineItemContent.getEndDate() != null)
                        endDate = getFormattedDate(lineItemContent.getEndDate().getTime());
                    
                    assignmentType = getAssignmentType(lineItemContent.getIsGroupContent());
                    if (lineItemContent.getGradebookItem() != null) {
                        // A maxAttempts of 0 means unlimited: it yields "Unlimited" here and is
                        // sent as null when the assignment is built.
                        maxAttempts = lineItemContent.getGradebookItem().getMaxAttempts();
                        attemptsAllowed = getAttemptsAllowed(maxAttempts);
                        scoringMethod = lineItemContent.getGradebookItem().getAggregationModel().toString();
                        //get description if exists
                        if (lineItemContent.getGradebookItem().getDescription() != null) {
                            assignmentDescription = lineItemContent.getGradebookItem().getDescription().getFormattedText();
                        }
                        //get due date if exists
                        if (lineItemContent.getGradebookItem().getDueDate() != null) {
                            dueDate = getFormattedDate(lineItemContent.getGradebookItem().getDueDate().getTime());
                        }
                    }
                } else {
                    //no matching content, so read the column through the gradebook web service
                    ColumnVO column = getColumn(course.getId().getExternalString(), lineitem.getId().getExternalString());
                    // Without matching content there are no start dates, end dates or description,
                    // and the assignment type stays null.
                    maxAttempts = column.getMultipleAttempts();
                    attemptsAllowed = getAttemptsAllowed(maxAttempts);
                    scoringMethod = column.getAggregationModel();
                    // if due date is set (not 0) pass it along
                    if (column.getDueDate() != 0) {
                        // The column's due date is taken as seconds since the epoch and scaled to
                        // milliseconds; a value of 0 means no due date and leaves dueDate null.
                        dueDate = getFormattedDate(new Date(column.getDueDate() * 1000));
                    }
                }

                // maxAttempts is boxed only when nonzero, so unlimited attempts reach the payload
                // as null alongside the text "Unlimited".
                assignments.add(new CampusLabsAssignment(courseSectionId, externalCourseSourceName, name, assignmentType, assignmentDescription, scoringMethod, points, attemptsAllowed, maxAttempts == 0 ? null : maxAttempts, startDate, endDate, dueDate));
            }
        }
        
        return assignments;
    }
    
    /**
     * Asks the gradebook web service for a single column by putting one id in the filter, and
     * returns the first element, so the service must return at least one column for that id.
     */
    private ColumnVO getColumn(String courseId, String itemId) {
        String[] ids = new String[1];
        ids[0] = itemId;
        
        ColumnFilter cFilter = new ColumnFilter();
        // filter by column ids
        cFilter.setFilterType(3);
        cFilter.setIds(ids);
        
        ColumnVO[] columns = gb.getGradebookColumns(courseId, cFilter);
        return columns[0];
    }
    
    /**
     * SimpleDateFormat's Z gives an offset such as -0500 in the JVM's default zone. The
     * 24-character result is split after index 22 to insert a colon, so a time ending
     * T10:15:30-0500 becomes T10:15:30-05:00. The indexes assume a four-digit year.
     */
    private String getFormattedDate(Date date) {
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String initialDate = isoDateFormat.format(date);
        initialDate = initialDate.substring(0, 22) + ":" + initialDate.substring(22);
        return initialDate;
    }
    
    /**
     * 0 maps to Unlimited, exactly 1 to Single, and every other value, negatives included, to
     * Multiple.
     */
    private String getAttemptsAllowed(int maxAttempts) {
        String attemptsAllowed;
        
        if (maxAttempts == 0) {
            attemptsAllowed = "Unlimited";
        } else if (maxAttempts == 1) {
            attemptsAllowed = "Single";
        } else {
            attemptsAllowed = "Multiple";
        }
        
        return attemptsAllowed;
    }
    
    private String getAssignmentType(boolean contentGroup) {
        String assignmentType;
        
        if (contentGroup) {
            assignmentType = "Group";
        } else {
            assignmentType = "Individual";
        }
        
        return assignmentType;
    }

    /**
     * Builds the full payload and returns the remote response body; missing course start or end
     * dates are sent as null.
     */
    public String sendCourseToCampusLabs(Course course) {
        String startDate = course.getStartDate() != null ? getFormattedDate(course.getStartDate().getTime()) : null;
        String endDate = course.getEndDate() != null ? getFormattedDate(course.getEndDate().getTime()) : null;
        CampusLabsCourseSection clCourse = new CampusLabsCourseSection(course.getId().getExternalString(), course.getTitle(), startDate, endDate, course.getDescription());
        
        BbList membersBbList;
        try {
            // Loaded with user info so that member.getUser() in mapBbUserToClUser has user details
            // to read.
            membersBbList = CourseMembershipDbLoader.Default.getInstance().loadByCourseIdWithUserInfo(course.getId());
        } catch (PersistenceException e) {
            throw new CampusLabsPersistenceException("sendCourseToCampusLabs",e);
        }
        
        for (Object memberO : membersBbList) {
            CourseMembership member = (CourseMembership) memberO;
            CourseMembership.Role role = member.getRole();
            
            // Roles other than student, instructor and teaching assistant are left out of the
            // payload.
            if (role == CourseMembership.Role.STUDENT) {
                clCourse.addEnrollment(mapBbUserToClUser(member));
            } else if (role == CourseMembership.Role.INSTRUCTOR 
                    || role == CourseMembership.Role.TEACHING_ASSISTANT) {
                clCourse.addInstructor(mapBbUserToClUser(member));
            }
        }
        
        // Assignments are loaded after members, and the whole section is sent in a single request.
        clCourse.setAssignments(loadAssignments(course));

        String jsonString = clDao.sendToCampusLabs(clCourse);

        return jsonString;
    }
    
    /**
     * Must be called with the request of a user viewing a course. Each check below throws its own
     * exception type, and only instructors and TAs reach the send.
     */
    public static String sendCourseInfoToCampusLabs(HttpServletRequest request) {
        //get course in current context
        Context ctx =
                ContextManagerFactory.getInstance().setContext(request);
        if(!ctx.hasCourseContext()) {
            throw new NotInCourseException();
        }
        Course course = ctx.getCourse();
        
        User user = ctx.getUser();
        if(user == null) {
            throw new CannotGetUserException();
        }
 
        //get course membership
        CourseMembership membership;
        try {
            // Looks up the caller's own membership in this course; the null check below covers the
            // case where no membership object is returned.
            membership = CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(course.getId(), user.getId());
        } catch (KeyNotFoundException e) {
            throw new CampusLabsKeyNotFoundException("sendCourseInfoToCampusLabs",e);
        } catch (PersistenceException e) {
            throw new CampusLabsPersistenceException("sendCourseInfoToCampusLabs",e);
        }
        
        if(membership == null) {
            throw new CouldNotGetMembershipException();
        }
        
        
        //check if instructor or TA, throw exception if neither
        if(membership.getRole() != CourseMembership.Role.INSTRUCTOR
                && membership.getRole() != CourseMembership.Role.TEACHING_ASSISTANT) {
            throw new NotAnInstructorOrTaException();
        }
 
        //otherwise, send course to server
        CourseSyncDao dao = new CourseSyncDao();
        // A fresh instance is made per call, so the settings file is reread and a new gradebook
        // service handle is obtained each time.
        String response = dao.sendCourseToCampusLabs(course);
 
        //return the server's response
        return response;
    }
}
