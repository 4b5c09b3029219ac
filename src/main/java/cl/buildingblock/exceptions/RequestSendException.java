/*
 * Wraps any exception thrown while sending the request at the given location, with
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class RequestSendException extends CampusLabsException {

    private static final long serialVersionUID = -8127150332437317197L;

    public RequestSendException(String location, Exception ex) {

        super(ex, "Cannot send the request at " + location, serialVersionUID);
    }

}
