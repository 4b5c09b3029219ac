/* Stand-in for Blackboard Learn (the host): the data file can't be read or written. */
package blackboard.persist;

public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
