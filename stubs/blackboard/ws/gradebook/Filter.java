/* Stand-in for Blackboard Learn (the host): what its gradebook web service filters share. Type 3 selects by ids. */
package blackboard.ws.gradebook;

import java.util.Arrays;

abstract class Filter {
    private int filterType;
    private String[] ids = new String[0];

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    boolean selects(String id) {
        return filterType == 3 && Arrays.asList(ids).contains(id);
    }
}
