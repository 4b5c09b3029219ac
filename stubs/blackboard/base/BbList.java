/* Stand-in for Blackboard Learn (the host): the list its loaders return. */
package blackboard.base;

import java.util.ArrayList;

public class BbList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;
}
