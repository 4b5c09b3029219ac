/*
 * Wraps an IOException from a file operation at the given location, with this class's
 * serialVersionUID as the error code.
 */
package cl.buildingblock.exceptions;

import java.io.IOException;

public class CampusLabsIOException extends CampusLabsException {

    private static final long serialVersionUID = -112753946879337055L;

    public CampusLabsIOException(String location, IOException ex) {

        super(ex, "An error occurred when performing a file operation at " + location, serialVersionUID);
    }

}
