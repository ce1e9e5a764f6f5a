/*
 * Turns calls on a proxied interface into HTTP requests. invoke reads one of four annotations on
 * the called method for a path, appends the trailing arguments as path segments and lets any
 * PathProcessor argument rewrite the result. It then picks an ApiProvider (base URL and file
 * source) from the resolver, or from a per-method TrackerType resolver, and an HttpClient from
 * TrackerClass or the default. The first argument carries the request or file, and the reply is
 * parsed as JSON into the type from resolveReturnType. With mockMode set no connection is opened,
 * and failures are logged and rethrown as RuntimeException.
 */
package ae.evdevio.net.api;

import ae.evdevio.dto.request.BaseRequest;
import ae.evdevio.dto.response.BaseResponse;
import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.annotations.EventName;
import ae.evdevio.annotations.ParamKey;
import ae.evdevio.annotations.PropertyName;
import ae.evdevio.annotations.ScreenName;
import ae.evdevio.annotations.TrackerClass;
import ae.evdevio.annotations.TrackerType;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HttpApiHandler implements InvocationHandler {

    /**
     * When true, every request helper returns an object from dummy instead of opening a
     * connection.
     */
    public boolean mockMode;
    /**
     * Used as the client unless TrackerClass overrides it, and always used for buildQuery in
     * putRequest, deleteRequest and dummy.
     */
    private final HttpClient defaultProvider;
    /**
     * Chooses the ApiProvider for each call from the built path and the arguments, unless
     * TrackerType supplies another resolver.
     */
    private final ProviderResolver resolver;

    public HttpApiHandler(ProviderResolver resolver, HttpClient provider) {
        defaultProvider = provider;
        this.resolver = resolver;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        String wholePath = "";
        HttpClient prov = defaultProvider;

        // The checks run in the order ScreenName, ParamKey, PropertyName, EventName, and the first
        // annotation present wins. With none of them, wholePath stays empty, no request is sent
        // and invoke returns null.
        if (method.isAnnotationPresent(ScreenName.class)) {
            ScreenName resPathAnnon = method.getAnnotation(ScreenName.class);
            String path = resPathAnnon.value();
            // For example, value "users" with args [request, 42, "photos"] gives
            // "users/42/photos".
            wholePath = buildPath(path, args);
        } else if (method.isAnnotationPresent(ParamKey.class)) {
            ParamKey resPathAnnon = method.getAnnotation(ParamKey.class);
            String path = resPathAnnon.value();
            wholePath = buildPath(path, args);
        } else if (method.isAnnotationPresent(PropertyName.class)) {
            PropertyName resPathAnnon = method.getAnnotation(PropertyName.class);
            String path = resPathAnnon.value();
            wholePath = buildPath(path, args);
        } else if (method.isAnnotationPresent(EventName.class)) {
            EventName resPathAnnon = method.getAnnotation(EventName.class);
            String path = resPathAnnon.value();
            wholePath = buildPath(path, args);
        }

        // Each PathProcessor argument is applied in argument order, each one receiving the
        // previous result. One placed after index 0 has already had its toString() appended by
        // buildPath.
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof PathProcessor) {
                    PathProcessor ci = (PathProcessor) arg;
                    wholePath = ci.processPath(method, args, wholePath);
                }
            }
        }
        // Always evaluated, even when TrackerType replaces the provider below.
        ApiProvider provider = resolver.getProvider(wholePath, args);

        if (method.isAnnotationPresent(TrackerType.class)) {
            TrackerType ht = method.getAnnotation(TrackerType.class);
            Class<? extends ProviderResolver> prResCl = ht.value();
            if (prResCl != null) { // resolve per method resolver
                // A new resolver is created on every call through its no-arg constructor. If that
                // constructor is missing or inaccessible, the exception leaves invoke unwrapped.
                ProviderResolver resolver = prResCl.newInstance();
                if (resolver != null) {
                    provider = resolver.getProvider(wholePath, args);
                }
            }
        }

        HttpClient prov2 = prov;
        if (method.isAnnotationPresent(TrackerClass.class)) {
            Class<? extends HttpClient> cProv = method.getAnnotation(TrackerClass.class).value();
            if (cProv != null) {
                // Likewise a fresh HttpClient is created on every call, and defaultProvider is
                // then used only for query building.
                prov2 = cProv.newInstance();
            }
        }

        Object ret = null;
        if (method.isAnnotationPresent(ScreenName.class)) {
            // Proxy passes null args for a no-argument method, so every annotated method needs at
            // least one argument or this line throws.
            Object o1 = args[0];
            if (!(o1 instanceof BaseRequest)) {
                throw new IllegalArgumentException("argument must be a base request");
            }
            ret = getRequest(wholePath, (BaseRequest) o1, resolveReturnType(method, args), prov2, provider);
        } else if (method.isAnnotationPresent(ParamKey.class)) {
            Object o1 = args[0];
            if (!(o1 instanceof BaseRequest) && !(o1 instanceof File)) {
                throw new IllegalArgumentException("argument must be a base request or File");
            }
            // ParamKey sends a BaseRequest to deleteRequest and a File to uploadFile.
            Class clz = resolveReturnType(method, args);
            if (!(o1 instanceof File)) {
                ret = deleteRequest(wholePath, (BaseRequest) o1, clz, prov2, provider);
            } else {
                ret = uploadFile(wholePath, (File) o1, clz, prov2, provider);
            }
        } else if (method.isAnnotationPresent(PropertyName.class)) {
            Object o1 = args[0];
            if (!(o1 instanceof BaseRequest) && !(o1 instanceof File)) {
                throw new IllegalArgumentException("argument must be a base request or File");
            }
            // PropertyName sends a BaseRequest to putRequest and a File to uploadFile.
            Class clz = resolveReturnType(method, args);
            if (!(o1 instanceof File)) {
                ret = putRequest(wholePath, (BaseRequest) o1, clz, prov2, provider);
            } else {
                ret = uploadFile(wholePath, (File) o1, clz, prov2, provider);
            }
        } else if (method.isAnnotationPresent(EventName.class)) {
            Object o1 = args[0];
            if (!(o1 instanceof BaseRequest)) {
                throw new IllegalArgumentException("argument must be a base request");
            }
            Class clz = resolveReturnType(method, args);
            ret = postRequest(wholePath, (BaseRequest) o1, clz, prov2, provider);
        }
        if (ret != null) {
            return ret;
        }
        return null;
    }

    /**
     * Uses the method's return type, or for interface return types the last Class argument after the first one.
     */
    private static Class resolveReturnType(Method method, Object[] args) {
        Class clz = method.getReturnType();
        Class type = null;

        try {
            // When several Class arguments follow the first, the last one wins. With an interface
            // return type and no Class argument, null is returned.
            if (clz.isInterface()) {
                if (args.length > 1) {
                    for (int i = 1; i < args.length; i ++) {
                        Object a = args[i];
                        if (a != null && a instanceof Class) {
                            type = (Class) a;
                        }
                    }
                }
            } else {
                type = clz;
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("response cant cast to base resp clazz");
        }

        return type;
    }

    private <E extends BaseResponse> E getRequest(String wholePath, BaseRequest baseRequest, Class<E> baseClass, HttpClient provider, ApiProvider requestOps) {
        // The URL is a plain concatenation, so the base URL or the path must supply the separating
        // slash.
        String url = requestOps.getBaseUrl() + wholePath;
        try {
            // Mock type 0 makes dummy describe the request as query parameters.
            if (mockMode) {
                return dummy(url, baseClass, requestOps, baseRequest, 0);
            }

            // The request's asParams map is sent through readResponse and the resulting reader is
            // parsed into baseClass.
            Reader reader = readResponse(url, baseRequest.asParams(), provider, requestOps.getFileSource());
            return JsonUtils.fromJson(reader, baseClass);
        } catch (JsonParseException je) {
            Log2.logThrowable("HttpApiHandler", "JSON parsing failed :(", je);
            throw new RuntimeException(je);
        } catch (Exception e) {
            Log2.logThrowable("HttpApiHandler", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    private <E extends BaseResponse> E putRequest(String wholePath, BaseRequest baseRequest, Class<E> baseClass, HttpClient provider, ApiProvider requestOps) {
        String url = requestOps.getBaseUrl() + wholePath;
        try {
            if (mockMode) {
                return dummy(url, baseClass, requestOps, baseRequest, 1);
            }

            // When the request opts in, its params are also appended as a query string built by
            // defaultProvider, for example path "items" with query "a=1" becomes "items?a=1".
            if (baseRequest.providesGetParamsForPost()) {
                String query = defaultProvider.buildQuery(baseRequest.asParams());
                if (query != null) {
                    url = url + "?" + query;
                }
            }
            // The whole BaseRequest object is passed as the JSON body.
            Reader reader = putJsonBody(url, baseRequest, provider, requestOps.getFileSource());
            return JsonUtils.fromJson(reader, baseClass);
        } catch (Exception e) {
            Log2.logThrowable("HttpApiHandler", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the URL and optional query string exactly like putRequest, then sends the request
     * through postJsonBody.
     */
    private <E extends BaseResponse> E deleteRequest(String wholePath, BaseRequest baseRequest, Class<E> baseClass, HttpClient provider, ApiProvider requestOps) {
        String url = requestOps.getBaseUrl() + wholePath;
        try {
            if (mockMode) {
                return dummy(url, baseClass, requestOps, baseRequest, 1);
            }

            if (baseRequest.providesGetParamsForPost()) {
                String query = defaultProvider.buildQuery(baseRequest.asParams());
                if (query != null) {
                    url = url + "?" + query;
                }
            }
            Reader reader = postJsonBody(url, baseRequest, provider, requestOps.getFileSource());
            return JsonUtils.fromJson(reader, baseClass);
        } catch (Exception e) {
            Log2.logThrowable("HttpApiHandler", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same steps as getRequest, sending asParams through readResponse.
     */
    private <E extends BaseResponse> E postRequest(String wholePath, BaseRequest baseRequest, Class<E> baseClass, HttpClient provider, ApiProvider requestOps) {
        String url = requestOps.getBaseUrl() + wholePath;
        try {
            if (mockMode) {
                return dummy(url, baseClass, requestOps, baseRequest, 0);
            }

            Reader reader = readResponse(url, baseRequest.asParams(), provider, requestOps.getFileSource());
            return JsonUtils.fromJson(reader, baseClass);
        } catch (JsonParseException je) {
            Log2.logThrowable("HttpApiHandler", "JSON parsing failed :(", je);
            throw new RuntimeException(je);
        } catch (Exception e) {
            Log2.logThrowable("HttpApiHandler", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    private <E> E uploadFile(String wholePath, File src, Class<E> baseClass, HttpClient provider, ApiProvider requestOps) {
        String url = requestOps.getBaseUrl() + wholePath;
        try {
            if (mockMode) {
                // In mock mode an empty BaseRequest stands for the file when building the dummy.
                return dummy(url, baseClass, requestOps, new BaseRequest(), 1);
            }

            // The File itself is passed as the body argument.
            Reader reader = postJsonBody(url, src, provider, requestOps.getFileSource());
            return JsonUtils.fromJson(reader, baseClass);
        } catch (Exception e) {
            Log2.logThrowable("HttpApiHandler", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Hook that subclasses may override to supply per-request settings. The base version ignores
     * its arguments and returns a new default config, which the transport helpers then adjust.
     */
    protected HttpClient.RequestConfig createRequestOptions(String url, Object baseRequest, HttpClient provider, FileSource ops) {
        return new HttpClient.RequestConfig();
    }

    private Reader readResponse(String url, Map<String, Object> params, HttpClient provider, FileSource ops) throws Exception {
        try {
            HttpClient.RequestConfig con1 = createRequestOptions(url, params, provider, ops);
            if (ops != null) {
                // Sets the lowest bit of retries when a file source exists, so retries 2 becomes
                // 3.
                con1.retries |= 1;
                con1.source = ops;
            }
            // On failure, logNetworkError runs and the original exception is rethrown for the
            // caller to wrap.
            Reader reader = provider.openReader(url, params, con1);
            return reader;
        } catch (Exception e) {
            logNetworkError(e);
            throw e;
        }
    }

    /**
     * Builds a mock response; type 0 describes the request as query params, any other type as a body.
     */
    private <E> E dummy(String url, Class<E> baseResponse, ApiProvider ops, BaseRequest baseRequest, int type) {
        String query = null;
        try {
            if (type == 0) {
                query = defaultProvider.buildQuery(baseRequest.asParams());
                if (query != null) {
                    url += "?" + query;
                }
            } else {
                query = "Post Data \n" + baseRequest.toString();
            }
            // Calls a public static no-argument buildDummy on the response class by reflection. If
            // that method is missing or throws, getDummy is used instead.
            E dummyInstance = (E) baseResponse.getMethod("buildDummy").invoke(null);
            return dummyInstance;
        } catch (Exception ex) {
            return getDummy(baseResponse);
        }
    }

    /**
     * Falls back to the no-arg constructor and returns null if that fails, so invoke may then
     * return null.
     */
    private <E> E getDummy(Class<E> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception ex) {}
        return null;
    }

    private static String buildPath(String basePath, Object[] args) {
        StringBuilder pathBuilder = new StringBuilder(basePath);
        // Index 0 is skipped because it holds the request or file. Null arguments and Class
        // arguments, which are reserved for resolveReturnType, are also skipped.
        if (args != null && args.length > 1) {
            for (int i = 1; i < args.length; i ++) {
                Object a = args[i];
                if (a != null && !(a instanceof Class)) {
                    pathBuilder.append("/").append(a.toString());
                }
            }
        }
        return pathBuilder.toString();
    }


    private Reader postJsonBody(String url, Object body, HttpClient provider, FileSource ops) throws Exception {
        try {
            // The params map is left empty because the body carries all the data.
            HashMap<String, Object> params = new HashMap<>();
            HttpClient.RequestConfig con1 = createRequestOptions(url, body, provider, ops);
            if (ops != null) {
                // Keeps only the lowest bit of retries, so 2 becomes 0 and 3 becomes 1.
                con1.retries &= 1;
                con1.source = ops;
            }
            Reader reader = provider.openReaderWithBody(url, params, body, "application/json", "utf-8", con1);
            return reader;
        } catch (Exception e) {
            logNetworkError(e);
            throw e;
        }
    }

    private Reader putJsonBody(String url, Object body, HttpClient provider, FileSource ops) throws Exception {
        try {
            HashMap<String, Object> params = new HashMap<>();
            HttpClient.RequestConfig con1 = createRequestOptions(url, body, provider, ops);
            if (ops != null) {
                con1.retries &= 1;
                con1.source = ops;
            }
            // Identical to postJsonBody except that the client's putReader sends it.
            Reader reader = provider.putReader(url, params, body, "application/json", "utf-8", con1);
            return reader;
        } catch (Exception e) {
            logNetworkError(e);
            throw e;
        }
    }

    private void logNetworkError(Throwable e) {
        Log2.logThrowable("HttpApiHandler", "Network exception", e);
        // logErrorResponse recurses back through logNetworkError for each cause, so the whole
        // cause chain is logged, one level at a time.
        logErrorResponse(e);
    }

    private void logErrorResponse(Throwable e) {
        if (e instanceof HttpClient.HttpException) {
            Object resp = ((HttpClient.HttpException) e).data;
            // Only String data is printed. Non-null data of another type logs nothing, and null
            // data logs a notice.
            if (resp != null) {
                if (resp instanceof String) {
                    String errMsg = ((String) resp);
                    Log2.logTagged("HttpApiHandler", "response was " + errMsg);
                }
            } else {
                Log2.logTagged("HttpApiHandler", "unable to detect error data");
            }
        }
        if (e.getCause() != null) {
            logNetworkError(e.getCause());
        }
    }
}
