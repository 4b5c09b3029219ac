package blackboard.ws.gradebook;

/** Stand-in for Blackboard Learn (the host): gives its gradebook web service. */
public class GradebookWSFactory {
    public static GradebookWS getGradebookWS() {
        return new GradebookWS();
    }
}
