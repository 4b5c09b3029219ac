/*
 * Signals that a membership could not be obtained; it has a fixed message, no cause, and
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class CouldNotGetMembershipException extends CampusLabsException {

    private static final long serialVersionUID = -3784763259967535715L;

    public CouldNotGetMembershipException() {

        super("Cannot get the membership", serialVersionUID);
    }

}
