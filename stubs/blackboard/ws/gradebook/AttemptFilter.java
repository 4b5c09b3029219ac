package blackboard.ws.gradebook;

/** Stand-in for Blackboard Learn (the host): selects grade attempts. */
public class AttemptFilter extends Filter {
}
