/*
 * Signals that the code ran outside a course context; it has no cause and uses serialVersionUID as
 * the error code.
 */
package cl.buildingblock.exceptions;

public class NotInCourseException extends CampusLabsException {

    private static final long serialVersionUID = -4731318151457542293L;

    public NotInCourseException() {

        super("Must run this in the context of a Course", serialVersionUID);
    }

}
