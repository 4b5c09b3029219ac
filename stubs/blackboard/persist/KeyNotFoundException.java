/* Stand-in for Blackboard Learn (the host): no record has the id asked for. */
package blackboard.persist;

public class KeyNotFoundException extends PersistenceException {
    private static final long serialVersionUID = 1L;

    public KeyNotFoundException(String message) {
        super(message, null);
    }
}
