package blackboard.ws.gradebook;

/** Stand-in for Blackboard Learn (the host): selects gradebook columns. */
public class ColumnFilter extends Filter {
}
