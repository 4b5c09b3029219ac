/* Stand-in for Blackboard Learn (the host): a plug-in's folders can't be had. */
package blackboard.platform.plugin;

public class PlugInException extends Exception {
    private static final long serialVersionUID = 1L;

    public PlugInException(String message) {
        super(message);
    }
}
