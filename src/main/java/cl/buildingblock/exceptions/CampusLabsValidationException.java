/*
 * Wraps a ValidationException raised while persisting scores at the given location; this class's
 * serialVersionUID is its error code.
 */
package cl.buildingblock.exceptions;

import blackboard.data.ValidationException;

public class CampusLabsValidationException extends CampusLabsException {

    private static final long serialVersionUID = 8809745895231365668L;

    public CampusLabsValidationException(String location, ValidationException ex) {

        super(ex, "Validation error when persisting scores at " + location, serialVersionUID);
    }

}
