/*
 * Wraps any exception thrown while creating the OAuth request at the given location, with
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class OAuthRequestCreationException extends CampusLabsException {

    private static final long serialVersionUID = -8716435481152654650L;

    public OAuthRequestCreationException(String location, Exception ex) {

        super(ex, "Cannot create the OAuth request at " + location, serialVersionUID);
    }

}
