/* Stand-in for Blackboard Learn (the host): selects grade attempts. */
package blackboard.ws.gradebook;

public class AttemptFilter extends Filter {
}
