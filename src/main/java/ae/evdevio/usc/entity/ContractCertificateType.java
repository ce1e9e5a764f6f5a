/*
 * Certificate types with fixed numeric ids, used to turn the id stored on a contract into a type.
 */
package ae.evdevio.usc.entity;

public enum ContractCertificateType {

    NONE(0),
    SELL(1),
    SELL_PRE(2),
    DELAYED_SELL(3),
    LEASE_TO_OWN(4),
    LEASE_TO_OWN_PRE(5),
    MORTGAGE(6);

    ContractCertificateType(int id) {
        this.id = id;
    }


    /**
     * Searches by id; any unknown id gives NONE, so the result is never null.
     */
    public static ContractCertificateType fromId(int id) {
        for (ContractCertificateType t : values()) {
            if (t.id == id) return t;
        }
        return NONE;
    }

    public final int id;

}
