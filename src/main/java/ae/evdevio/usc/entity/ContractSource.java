/*
 * Contract sources by numeric id; NONE is the only value, and fromId returns it for every id.
 */
package ae.evdevio.usc.entity;

public enum ContractSource {

    NONE(0);

    ContractSource(int id) {
        this.id = id;
    }


    public static ContractSource fromId(int id) {
        for (ContractSource t : values()) {
            if (t.id == id) return t;
        }
        return NONE;
    }

    public final int id;

}
