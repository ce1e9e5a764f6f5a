/*
 * Two user roles, each tied to a fixed numeric id.
 */
package ae.evdevio.usc.entity;

public enum UserRoleType {
    OWNER_SELLER(2), BROKER(4);

    public final int id;

    UserRoleType(int id) {
        this.id = id;
    }
}
