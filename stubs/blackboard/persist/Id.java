/* Stand-in for Blackboard Learn (the host): a record's id, such as _21_1. */
package blackboard.persist;

public class Id {
    private final String externalString;

    public Id(String externalString) {
        this.externalString = externalString;
    }

    public String getExternalString() {
        return externalString;
    }

    public String toExternalString() {
        return externalString;
    }
}
