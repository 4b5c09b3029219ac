/*
 * Stand-in for Blackboard Learn (the host): a gradebook column of the data file's "lineitems"; its
 * "column" is what the gradebook web service tells of it.
 */
package blackboard.data.gradebook;

import blackboard.data.BbObject;
import blackboard.persist.Id;
import blackboard.ws.gradebook.ColumnVO;

public class Lineitem extends BbObject {
    public Id courseId;
    private String name;
    private String type;
    private boolean available;
    private float pointsPossible;
    public ColumnVO column;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean getIsAvailable() {
        return available;
    }

    public float getPointsPossible() {
        return pointsPossible;
    }
}
