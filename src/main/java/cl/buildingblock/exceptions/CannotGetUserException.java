/*
 * Signals that the current user could not be read from the context; it has no cause and uses
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class CannotGetUserException extends CampusLabsException {

    private static final long serialVersionUID = -563564287133313312L;

    public CannotGetUserException() {

        super("Cannot get the current user out of the context", serialVersionUID);
    }

}
