/*
 * Declares six private String fields and no methods, so nothing in this class reads or sets them.
 */
package ae.gov.oblavex.app.brokers.entity;

public class GenToken extends BaseEntity {
    private String ApplicationId;
    private String Value;
    private String ParticipantId;
    private String CreatedDate;
    private String Identity;
    private String Mobile;
}
