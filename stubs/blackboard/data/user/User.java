/* Stand-in for Blackboard Learn (the host): a user of the data file's "users". */
package blackboard.data.user;

import blackboard.data.BbObject;

public class User extends BbObject {
    private String userName;
    private String givenName;
    private String familyName;
    private String emailAddress;
    private String studentId;
    private String batchUid;

    public String getUserName() {
        return userName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getBatchUid() {
        return batchUid;
    }
}
