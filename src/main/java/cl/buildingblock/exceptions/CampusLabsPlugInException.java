/*
 * Wraps a PlugInException from loading configuration; it takes no location, and its
 * serialVersionUID serves as the error code.
 */
package cl.buildingblock.exceptions;

import blackboard.platform.plugin.PlugInException;

public class CampusLabsPlugInException extends CampusLabsException {

    private static final long serialVersionUID = 6388072838911169386L;

    public CampusLabsPlugInException(PlugInException ex) {

        super(ex, "Cannot load configuration", serialVersionUID);
    }

}
