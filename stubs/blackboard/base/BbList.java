package blackboard.base;

import java.util.ArrayList;

/** Stand-in for Blackboard Learn (the host): the list its loaders return. */
public class BbList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;
}
