/*
 * Wraps an IOException raised for a missing file at the given location; its serialVersionUID
 * becomes the error code.
 */
package cl.buildingblock.exceptions;

import java.io.IOException;

public class CampusLabsFileNotFoundException extends CampusLabsException {

    private static final long serialVersionUID = -6779679809647114617L;

    public CampusLabsFileNotFoundException(String location, IOException ex) {

        super(ex, "Cannot find a file at " + location, serialVersionUID);
    }

}
