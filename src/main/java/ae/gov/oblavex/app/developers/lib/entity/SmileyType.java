/*
 * Maps three smiley moods to fixed integer codes, from HAPPY = 3 down to SAD = 1.
 */
package ae.gov.oblavex.app.developers.lib.entity;

public enum SmileyType {
    HAPPY(3),
    NEUTRAL(2),
    SAD(1);

    /**
     * Fixed per constant and independent of ordinal(), so reordering the constants leaves getType
     * unchanged.
     */
    private final int type;

    SmileyType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
