/*
 * Maps the integer login result codes 0 to 4 to named outcomes, each carrying a message string;
 * getLoginEnum scans values() and returns null for any unknown code.
 */
package ae.gov.oblavex.app.brokers.enums;

public enum LoginEnum {

    NO_ERRORS(0, "NO_ERROR"),
    NO_MATCH(1, "NO_MATCH"),
    MULTIPLE_MATCH(2, "MULTIPLE_MATCH"),
    OFFICE_NOT_REGISTERED(3, "OFFICE_NOT_REGISTERED"),
    BROKER_NOT_REGISTERED(4, "BROKER_NOT_REGISTERED");

    int value;
    public String message;

    public final int getValue() {
        return value;
    }

    LoginEnum(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public static LoginEnum getLoginEnum(int value) {
        for (LoginEnum loginEnum : values()) {
            if (loginEnum.getValue() == value) return loginEnum;
        }
        return null;
    }
}
