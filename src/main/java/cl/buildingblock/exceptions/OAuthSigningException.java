/*
 * Wraps a request-signing failure at the given location, and its message points the user to the
 * credential settings; serialVersionUID is the error code.
 */
package cl.buildingblock.exceptions;

public class OAuthSigningException extends CampusLabsException {

    private static final long serialVersionUID = -5286294667024446740L;

    public OAuthSigningException(String location, Exception ex) {

        super(ex, "Cannot sign the request at " + location + ".  Please check the building block settings for CAMPUS LABS DATA SYNC CREDENTIALS ", serialVersionUID);
    }

}
