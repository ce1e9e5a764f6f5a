/*
 * Screen modes with numeric ids; fromId maps an id back to a mode.
 */
package ae.evdevio.usc.entity;

public enum ContractMode {

    VIEW(1),
    CREATE(2),
    CREATE_REQ(3),
    EDIT(4);

    ContractMode(int id) {
        this.id = id;
    }


    /**
     * Unknown ids fall back to CREATE rather than failing.
     */
    public static ContractMode fromId(int id) {
        for (ContractMode t : values()) {
            if (t.id == id) return t;
        }
        return  CREATE;
    }

    public final int id;

}
