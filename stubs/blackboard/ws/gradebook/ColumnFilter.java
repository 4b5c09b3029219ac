/* Stand-in for Blackboard Learn (the host): selects gradebook columns. */
package blackboard.ws.gradebook;

public class ColumnFilter extends Filter {
}
