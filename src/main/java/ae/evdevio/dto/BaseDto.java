package ae.evdevio.dto;

import ae.evdevio.java.utils.JsonUtils;

import java.io.Serializable;

/**
 * Base of the transferred objects: serializable, and written as their JSON.
 */
public class BaseDto implements Serializable {

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
