/* Stand-in for Blackboard Learn (the host): the base of its data objects, each a record of the data file. */
package blackboard.data;

import blackboard.persist.Id;

public abstract class BbObject {
    public Id id;

    public Id getId() {
        return id;
    }
}
