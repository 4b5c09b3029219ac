/*
 * Wraps any exception thrown while building the OAuth service at the given location, with
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

public class OAuthServiceBuilderException extends CampusLabsException {

    private static final long serialVersionUID = 2691778342367840006L;

    public OAuthServiceBuilderException(String location, Exception ex) {

        super(ex, "Cannot build the OAuth service at " + location, serialVersionUID);
    }

}
