/*
 * Builds the broker API proxy and the pieces wired into it: Gson setup for Code/Message/Response
 * envelopes, URL provider factories for three endpoint families, and the payment page URL. Loading
 * the class first creates the default, lookup and Trakheesi providers from ApiConfig. Only then
 * does the static block install a BaseResponse-aware Gson into JsonUtils and keep a plain Gson for
 * the adapter's own calls. BrokerApi's @TrackerType annotations name the Trakheesi and RT mobile
 * factories defined here.
 */
package ae.gov.oblavex.app.brokers.api;

import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.net.api.ApiProxyFactory;
import ae.evdevio.net.proxy.UrlProvider;
import ae.evdevio.net.proxy.UrlProviderFactory;
import ae.evdevio.usc.api.ApiClientFactory;
import ae.gov.oblavex.app.brokers.api.ApiConfig.DefaultEndpoint;
import ae.gov.oblavex.app.brokers.api.ApiConfig.RtMobileEndpoint;
import ae.gov.oblavex.app.brokers.api.ApiConfig.TrakheesiEndpoint;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ApiUtil {
    /**
     * Field initializers run before the static block, so this provider copies DefaultEndpoint as
     * soon as ApiUtil loads. A field that is still null becomes the text "null" in the URL.
     */
    private static UrlProvider defaultProvider = new DefaultUrlProvider();
    private static UrlProvider lookupProvider  = new LookupUrlProvider();
    /**
     * Creating this instance initializes TrakheesiUrlProvider, which fixes its static url from
     * TrakheesiEndpoint at the same moment.
     */
    private static TrakheesiUrlProvider trakheesiProvider = new TrakheesiUrlProvider();
    /**
     * Plain Gson with no BaseResponse adapter, so the adapter can call it without re-entering
     * itself.
     */
    static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The hierarchy adapter covers BaseResponse and every subclass, so JsonUtils.gson sends
        // all of them through BaseResponseAdapter.
        gsonBuilder.registerTypeHierarchyAdapter(BaseResponse.class, new BaseResponseAdapter());
        gsonBuilder.serializeNulls();
        JsonUtils.gson = gsonBuilder.create();
        gson = new GsonBuilder().
               create();
    }

    /**
     * ApiConfig.eresConfig must be set first, otherwise getHttpFactory is called on null and
     * throws. Each call builds a new proxy with a fresh UrlFact.
     */
    public static BrokerApi createBrokerApi() {
        return (BrokerApi) ApiProxyFactory.createProxy(BrokerApi.class.getClassLoader(), BrokerApi.class,
                new ApiClientFactory(new UrlFact(), ApiConfig.eresConfig.getHttpFactory()));
    }

    public static String buildPaymentUrl(String code) {
        return buildBaseUrl() + ApiConfig.paymentPagePath +
                "?code=" + code + "&emb=1";
    }

    private static String buildBaseUrl() {
        return TrakheesiEndpoint.scheme + "://"
                + TrakheesiEndpoint.host + "/"
                + TrakheesiEndpoint.path + "/";
    }

    // Unwraps the Code/Message/Response envelope into the typed response object.
    static final class BaseResponseAdapter implements JsonDeserializer<BaseResponse>, JsonSerializer<BaseResponse> {
        /**
         * Only a Class type is handled. Any other Type, or any exception thrown inside, yields
         * null, and exceptions are logged under the BrokerApi tag.
         */
        private static BaseResponse deserializeResponse(JsonElement json, Type type, JsonDeserializationContext ctx)
                throws JsonParseException {
            if (type instanceof Class) {
                Class<?> clazz = (Class<?>) type;
                try {
                    BaseResponse resp = (BaseResponse) clazz.newInstance();
                    Class<?> claz = clazz;
                    do {
                        claz = claz.getSuperclass();
                        if (claz == null)
                            break;
                    } while (claz != BaseResponse.class);
                    // The concrete class must directly extend a parameterized type such as
                    // BaseResponse<Foo>, or this cast throws and the result is null. Its first
                    // type argument decides how Response is read.
                    ParameterizedType t = (ParameterizedType) clazz.getGenericSuperclass();
                    Type parameterizedType = t.getActualTypeArguments()[0];
                    // For a String payload, the plain Gson binds the whole JSON to the class
                    // without unwrapping the envelope.
                    if (parameterizedType == String.class) { // response is a raw string
                        resp = gson.fromJson(json, type);
                    } else if (json instanceof JsonObject) {
                        JsonObject parent = (JsonObject) json;
                        // A missing Code or Message, a JSON null Message, or a missing Response
                        // key (which reaches the last branch as null) makes a call throw, ending
                        // in the logged null result.
                        resp.setCode(parent.getAsJsonPrimitive("Code").getAsInt());
                        resp.setMessage(parent.get("Message").getAsString());
                        JsonElement responseJson = parent.get("Response");
                        if (responseJson instanceof JsonNull) {
                            resp.setResponse(null);
                        } else if (responseJson instanceof JsonPrimitive && !((JsonPrimitive) responseJson).isString()) {
                            resp.setResponse(gson.fromJson(responseJson, parameterizedType));
                        } else if (responseJson instanceof JsonObject || responseJson instanceof JsonArray) {
                            resp.setResponse(gson.fromJson(responseJson, parameterizedType));
                        } else {
                            // A string Response is taken as the message.
                            // {"Code":0,"Message":"OK","Response":"Bad input"} ends with code 100,
                            // message Bad input and no response; a nonzero code is kept.
                            if (resp.getCode() == 0)
                                resp.setCode(100);
                            resp.setMessage(responseJson.getAsString());
                        }
                    }
                    return resp;
                } catch (Exception e) {
                    Log2.logThrowable("BrokerApi", "Deserialize failed", e);
                }
            }
            return null;
        }

        @Override
        public final JsonElement serialize(BaseResponse src, Type typeOfSrc, JsonSerializationContext context) {
            // Uses the plain Gson on the runtime class, so this adapter is not re-entered and null
            // fields are left out of the subtree.
            return gson.toJsonTree(src);
        }

        @Override
        public final BaseResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return deserializeResponse(json, typeOfT, context);
        }
    }

    public static class UrlFact implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String namespace, Object... extras) {
            // The namespace match ignores case, and null gets the default provider. Both providers
            // share one base URL; only the lookup provider adds a file source.
            return ("lookup".equalsIgnoreCase(namespace) ? lookupProvider : defaultProvider);
        }
    }

    public static class DefaultUrlProvider implements UrlProvider {
        private final String url;

        public DefaultUrlProvider() {
            this.url = DefaultEndpoint.scheme + "://"
                    + DefaultEndpoint.host + "/"
                    + DefaultEndpoint.path + "/api/";
        }

        @Override
        public final String getBaseUrl() {
            return url;
        }

        @Override
        public FileSource getFileSource() {
            return null;
        }
    }

    static final class LookupUrlProvider extends DefaultUrlProvider {
        private LookupUrlProvider() {
            super();
        }

        @Override
        public final FileSource getFileSource() {
            return ApiConfig.lookupConfig;
        }
    }

    public static final class TrakheesiUrlProvider implements UrlProvider {
        /**
         * Computed once, when ApiUtil's field initializer creates the first instance. Later
         * changes to TrakheesiEndpoint reach buildPaymentUrl but not this value.
         */
        public static final String url = buildBaseUrl() + "api/";

        @Override
        public final String getBaseUrl() {
            return url;
        }

        @Override
        public final FileSource getFileSource() {
            return null;
        }
    }

    public static class TrakheesiUrlFact implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String namespace, Object... extras) {
            return trakheesiProvider;
        }
    }

    public static class RTMobileUrlFact implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String namespace, Object... extras) {
            // Returns a new provider on each call, but their url is static and fixed from
            // RtMobileEndpoint when the first one is created.
            return new RtMobileUrlProvider();
        }
    }

    public static final class RtMobileUrlProvider implements UrlProvider {
        private static final String url = RtMobileEndpoint.scheme + "://"
                + RtMobileEndpoint.host + "/"
                + RtMobileEndpoint.path + "/api/";

        @Override
        public final String getBaseUrl() {
            return url;
        }

        @Override
        public final FileSource getFileSource() {
            return null;
        }
    }
}
