/*
 * Maps the registration result codes 0 to 4 to named outcomes; getRegistrationEnum returns the
 * constant whose value matches, or null for any code outside that range.
 */
package ae.gov.oblavex.app.brokers.enums;

public enum RegistrationEnum {

    NO_ERRORS(0),
    USERNAME_NOT_AVAILABLE(1),
    MISMATCH_USERNAME_PASSWORD(2),
    USERNAME_EXISTS(3),
    USERNAME_NEW(4),;

    int value;

    public final int getValue() {
        return value;
    }


    RegistrationEnum(int value) {
        this.value = value;
    }

    public static RegistrationEnum getRegistrationEnum(int value) {
        for (RegistrationEnum registration : values()) {
            if (registration.getValue() == value) return registration;
        }
        return null;
    }
}
