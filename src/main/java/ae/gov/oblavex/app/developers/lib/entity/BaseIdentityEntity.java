/*
 * Adds a read-only Identity string to BaseEntity; nothing in this class assigns it.
 */
package ae.gov.oblavex.app.developers.lib.entity;

public class BaseIdentityEntity extends BaseEntity {

    private String Identity;

    public BaseIdentityEntity() {
        // Nothing to do here!
    }

    public String getIdentity() {
        return Identity;
    }

}
