/* Stand-in for Blackboard Learn (the host): an object that can't be stored as it is. */
package blackboard.data;

public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
