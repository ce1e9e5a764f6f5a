package ae.evdevio.dto.request;

import ae.evdevio.dto.BaseDto;
import ae.evdevio.java.utils.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the service requests: sent as its JSON body, or as query parameters made of its
 * fields and the parameters that a subclass adds.
 */
public class BaseRequest extends BaseDto {
    private transient Map<String, Object> params;

    protected void addParam(String name, Object value) {
        if (params == null) params = new LinkedHashMap<>();
        params.put(name, value);
    }

    public Map<String, Object> asParams() {
        Map<String, Object> all = new LinkedHashMap<>();
        JsonElement tree = JsonUtils.gson.toJsonTree(this);
        if (tree instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> field : ((JsonObject) tree).entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonNull()) continue;
                all.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        if (params != null) all.putAll(params);
        return all;
    }

    /**
     * Whether a request sent with a body also carries {@link #asParams()} in its URL.
     */
    public boolean providesGetParamsForPost() {
        return false;
    }
}
