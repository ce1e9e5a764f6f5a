package ae.evdevio.java.utils;

import java.util.List;

/**
 * A value source whose checks can be chained; {@link #isEmpty()} runs them.
 */
public interface Condition<T> {

    Checker<T> combine(Checker<T> checker);

    boolean isEmpty();

    interface Checker<T> {
        /**
         * Gets the condition it runs for, and a list to collect error messages in.
         */
        boolean test(Condition<T> sender, T value, List<Object> errorMessages);
    }
}
