/*
 * Wraps a PersistenceException raised while getting a membership at the given location; this
 * class's serialVersionUID is its error code.
 */
package cl.buildingblock.exceptions;

import blackboard.persist.PersistenceException;

public class CampusLabsPersistenceException extends CampusLabsException {

    private static final long serialVersionUID = -1890232521571059400L;

    public CampusLabsPersistenceException(String location, PersistenceException ex) {

        super(ex, "Persistence error when getting membership at " + location, serialVersionUID);
    }

}
