package blackboard.data;

/** Stand-in for Blackboard Learn (the host): an object that can't be stored as it is. */
public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
