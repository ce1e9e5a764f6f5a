package ae.evdevio.usc.entity;

import ae.evdevio.usc.AppResources;

/**
 * A person's gender, by the id the services send and the option view that selects it.
 */
public enum Gender {

    MALE(1),
    FEMALE(2);

    Gender(int id) {
        this.id = id;
    }

    public final int id;

    public static Gender fromId(int id) {
        for (Gender g : values()) {
            if (g.id == id) return g;
        }
        return null;
    }

    /** @return the gender the selector's option view stands for */
    public static Gender fromViewId(int viewId) {
        return viewId == AppResources.ViewIds.gender_male ? MALE : FEMALE;
    }
}
