/*
 * Holds a course member that is serialized inside a course section's JSON; its fields are
 * package-private and have no getters.
 */
package cl.buildingblock.models;

public class CampusLabsUser {

    String identifier;
    String personIdentifier;
    String firstName;
    String lastName;
    String email;
    Boolean enrollmentIsActive;

    public CampusLabsUser(String personId, String id, String fName, String lName, String em, Boolean enrollIsActive) {

        this.personIdentifier = personId;
        this.identifier = id;
        this.firstName = fName;
        this.lastName = lName;
        this.enrollmentIsActive = enrollIsActive;
        // A null or empty address leaves email null, so Gson leaves that key out.
        if (em != null && !em.isEmpty()) {
            this.email = em;
        }
    }
}
