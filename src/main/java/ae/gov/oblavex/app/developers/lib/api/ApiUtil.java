/*
 * Builds the ApiService proxy and its URL providers, and sets up the Gson instances that read and
 * write the API's JSON. Static fields and blocks run top to bottom on first use of the class, so
 * the four providers are built first and fix ApiConfig's scheme, host and paths into their URLs at
 * that moment. ApiConfig must therefore be filled before ApiUtil is touched. The first static
 * block installs a Gson with BaseResponseAdapter into JsonUtils.gson, and the second builds gson
 * with MediaTypeAdapter plus an adapter-free plainGson that the adapters use internally.
 */
package ae.gov.oblavex.app.developers.lib.api;

import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.net.api.ApiProxyFactory;
import ae.evdevio.net.rest.UrlProvider;
import ae.evdevio.net.rest.UrlProviderFactory;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;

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
	private static UrlProvider   defaultProvider = new DefaultProvider();
	private static UrlProvider   devProvider     = new DevProvider();
	private static UrlProvider   rdcProvider     = new RdcProvider();
	private static UrlProvider   lookupProvider  = new LookupProvider();

	static {
		// The hierarchy adapter covers BaseResponse and every subclass, so each typed response
		// read through JsonUtils.gson goes through parseBaseResponse.
		GsonBuilder jsonBuilder = new GsonBuilder()
				.registerTypeHierarchyAdapter(BaseResponse.class, new BaseResponseAdapter());
		// Null fields are written as JSON null instead of being dropped.
		jsonBuilder.serializeNulls();
		JsonUtils.gson = jsonBuilder.create();
	}

	/**
	 * ApiConfig.eresConfig must be set first because its HTTP factory carries the requests, and
	 * each call builds a new proxy and a new UrlFact.
	 */
	public static ApiService createService() {
	    return (ApiService) ApiProxyFactory.createProxy(
	            ApiService.class.getClassLoader(),
                ApiService.class,
                new UrlFact(),
                ApiConfig.eresConfig.getHttpFactory());
    }

	public static class UrlFact implements UrlProviderFactory {
		@Override
		public UrlProvider getProvider(String serviceName, Object... args) {
			// Any name equal to lookup, ignoring case, gets the cached lookup provider, and every
			// other name gets the default one.
			return "lookup".equalsIgnoreCase(serviceName) ?
					lookupProvider : defaultProvider;
		}
	}


	public static class UrlFactDev implements UrlProviderFactory {
		@Override
		public UrlProvider getProvider(String serviceName, Object... args) {
			return devProvider;
		}
	}

	public static class UrlFactRDC implements UrlProviderFactory {
		@Override
		public UrlProvider getProvider(String serviceName, Object... args) {
			return rdcProvider;
		}
	}

	public static class DefaultProvider implements UrlProvider {
		private final String url = ApiConfig.scheme + "://" + ApiConfig.host + "/" + ApiConfig.path + "/api/";

		@Override
		public final String getBaseUrl() {
			return url;
		}

		@Override
		public FileSource getFileSource() {
			return null;
		}
	}


	public static final class DevProvider implements UrlProvider {
		private final String url = ApiConfig.scheme + "://" + ApiConfig.alternateHost + "/" + ApiConfig.path + "/api/";

		@Override
		public final String getBaseUrl() {
			return url;
		}

		@Override
		public final FileSource getFileSource() {
			return null;
		}
	}

	/**
	 * Shares DefaultProvider's base URL but returns ApiConfig.lookupCache, read on each call
	 * rather than at construction, so the cache may be set after ApiUtil loads.
	 */
	static final class LookupProvider extends DefaultProvider {
		private LookupProvider() {}

		@Override
		public final FileSource getFileSource() {
			return ApiConfig.lookupCache;
		}
	}

	public static final class RdcProvider implements UrlProvider {
		/**
		 * Uses host like DefaultProvider but rdcPath in place of path.
		 */
		private final String url = ApiConfig.scheme + "://" + ApiConfig.host + "/" + ApiConfig.rdcPath + "/api/";

		@Override
		public final String getBaseUrl() {
			return url;
		}

		@Override
		public final FileSource getFileSource() {
			return null;
		}
	}



	static Gson gson;
	static Gson plainGson;
	static {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Media.class, new MediaTypeAdapter());
		gson = builder.create();

		plainGson = new GsonBuilder().create();
	}

	public static final class MediaTypeAdapter implements JsonDeserializer, JsonSerializer {
		@Override
		public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
			Media m = (Media)src;
			// plainGson has no Media adapter, so this writes the fields reflectively instead of
			// calling back into this adapter.
			return plainGson.toJsonTree(m);
		}

		@Override
		public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			Object media = plainGson.fromJson(json, Media.class);
			Media m = (Media) media;
			// Expects a numeric MediaType member in the object and sets the media type from it
			// apart from the reflective copy.
			m.setMediaTye(Media.MediaType.fromInt(json.getAsJsonObject().get("MediaType").getAsInt()));
			// A missing thumbnail falls back to the full media URL.
			if(m.getThumbnailUrl() == null){
				m.setThumbnailUrl(m.getUrl());
			}
			return m;
		}
	}

	static final class BaseResponseAdapter implements JsonDeserializer, JsonSerializer {
		@Override
		public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
			BaseResponse response = (BaseResponse) src;
			// gson holds only the Media adapter, so the response is written field by field instead
			// of re-entering this adapter.
			return gson.toJsonTree(response);
		}

		@Override
		public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return parseBaseResponse(json, typeOfT, context);
		}

		private static BaseResponse parseBaseResponse(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// A parameterized Type rather than a raw Class yields null.
			if(!(typeOfT instanceof Class))
				return null;
			Class cls = (Class) typeOfT;
			try {
				// Needs an accessible no-arg constructor, and the String case below replaces this
				// instance.
				BaseResponse response = (BaseResponse)cls.newInstance();
				// throws for types outside the BaseResponse hierarchy
				while (cls != BaseResponse.class) {
					cls = cls.getSuperclass();
				}

				// Requires the concrete class to extend a generic parent directly, e.g. X extends
				// Parent<Foo> gives resType Foo; otherwise the cast throws and the catch returns
				// null.
				ParameterizedType genericSuperclass = (ParameterizedType) ((Class)typeOfT).getGenericSuperclass();

				Type resType = genericSuperclass.getActualTypeArguments()[0];
				// A String payload parses the whole JSON reflectively with gson, which lacks this
				// adapter, so there is no recursion.
				if(resType == String.class) {
					response = gson.fromJson(json, typeOfT);
				} else {

					// A top-level JSON that is not an object leaves the fresh instance with its
					// default fields.
					if (json instanceof JsonObject) {
						JsonObject root = (JsonObject) json;
						// A missing Code or Message throws here, and the method then returns null.
						response.setCode(root.getAsJsonPrimitive("Code").getAsInt());
						response.setMessage(root.get("Message").getAsString());

						JsonElement res = root.get("Response");

						if (res instanceof JsonNull) {
							response.setResponse(null);
						} else if (res instanceof JsonPrimitive) {
							// Numbers and booleans are converted to resType.
							if (!((JsonPrimitive) res).isString())
								response.setResponse(gson.fromJson(res, resType));
							else {
								// a plain string response is taken as the message
								String s = res.getAsString();
								// Example: Code 0 with Response Denied ends as code 100 and
								// message Denied, while a nonzero code is kept.
								if(response.getCode() == 0)
									response.setCode(100);
								response.setMessage(s);
							}
						} else if (res instanceof JsonObject) {
							// Objects and arrays are parsed into resType with gson.
							response.setResponse(gson.fromJson(res, resType));
						} else if (res instanceof JsonArray) {
							response.setResponse(gson.fromJson(res, resType));
						} else {
							String s = res.getAsString();
							if(response.getCode() == 0)
								response.setCode(100);
							response.setMessage(s);

						}

					}
				}
				return response;
			} catch (Exception e) {
				// Any failure, including reflection and cast errors, is logged and yields null
				// instead of propagating.
				Log2.logThrowable("DeveloperApi","Deserialize failed", e);
			}
			return null;
		}
	}
}
