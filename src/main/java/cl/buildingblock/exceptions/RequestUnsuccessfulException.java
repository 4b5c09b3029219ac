/*
 * Reports a sync whose response code signalled failure; the message carries the code and location,
 * and it has no cause.
 */
package cl.buildingblock.exceptions;

public class RequestUnsuccessfulException extends CampusLabsException {

    private static final long serialVersionUID = 6175689855098587945L;

    public RequestUnsuccessfulException(String location, int responseCode) {

        super("Sync to Campus Labs has failed with code " + responseCode + " at " + location, serialVersionUID);
    }

}
