/*
 * Holds a success flag and the person profile that comes with it.
 */
package ae.evdevio.usc.entity;

public class EIDDetails extends BaseEntity {

    public boolean isSuccess;
    public PersonProfile PersonProfile;
}
