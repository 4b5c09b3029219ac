/*
 * Signals that the user lacks the Instructor or Teaching Assistant role; it has no cause and uses
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class NotAnInstructorOrTaException extends CampusLabsException {

    private static final long serialVersionUID = 3442897916139625645L;

    public NotAnInstructorOrTaException() {

        super("You must have Instructor or Teaching Assistant role", serialVersionUID);
    }

}
