/* Stand-in for Blackboard Learn (the host): gives its context manager. */
package blackboard.platform.context;

public class ContextManagerFactory {
    private static final ContextManager MANAGER = new ContextManager();

    public static ContextManager getInstance() {
        return MANAGER;
    }
}
