package ae.evdevio.dto;

import java.io.Serializable;

/**
 * Carries one value through an intent or bundle.
 */
public class ValueHolder<T> implements Serializable {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
