/*
 * Wraps a KeyNotFoundException raised while getting a membership at the given location; this
 * class's serialVersionUID is its error code.
 */
package cl.buildingblock.exceptions;

import blackboard.persist.KeyNotFoundException;

public class CampusLabsKeyNotFoundException extends CampusLabsException {

    private static final long serialVersionUID = -1644697751873157442L;

    public CampusLabsKeyNotFoundException(String location, KeyNotFoundException ex) {

        super(ex, "Key Not Found error when getting membership at " + location, serialVersionUID);
    }

}
