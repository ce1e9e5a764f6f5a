/*
 * Pairs two validation kinds with the numeric ids 1 and 2; fromId scans the constants and returns
 * null for any other id.
 */
package ae.gov.oblavex.app.brokers.enums;

public enum CertValidationType {
    OWNER_PROPERTY(1), PROPERTY(2);

    public final int id;

    CertValidationType(int id) {
        this.id = id;
    }

    public static CertValidationType fromId(int id) {
        for (CertValidationType type : CertValidationType.values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
