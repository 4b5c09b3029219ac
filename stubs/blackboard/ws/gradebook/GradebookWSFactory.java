/* Stand-in for Blackboard Learn (the host): gives its gradebook web service. */
package blackboard.ws.gradebook;

public class GradebookWSFactory {
    public static GradebookWS getGradebookWS() {
        return new GradebookWS();
    }
}
