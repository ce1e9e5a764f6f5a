package ae.gov.oblavex.app.developers.lib.entity;

/**
 * No fields of its own; it differs from User only by its type.
 */
public class Investor extends User {

    public Investor() {
        // Nothing to do here!
    }

}
