/*
 * Signals that the course was not found in Campus Labs; it has no cause and uses serialVersionUID
 * as the error code.
 */
package cl.buildingblock.exceptions;

public class CourseNotFoundException extends CampusLabsException {

    private static final long serialVersionUID = 1785647653844732147L;

    public CourseNotFoundException() {

        super("The Course was not found in campus labs.", serialVersionUID);
    }

}
