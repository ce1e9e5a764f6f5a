/*
 * Sends HTTP GET, POST and PUT requests through OkHttp and returns the response as a string, byte
 * stream or character reader. Each request builds a fresh OkHttpClient from the RequestConfig,
 * with timeouts, an optional disk cache and two interceptors. The disk cache is shared across
 * instances through a static map keyed by folder path. GET parameters are turned into a query
 * string by buildQuery, and POST and PUT bodies are built from a File, a byte array or the body's
 * toString. Any status other than 200 becomes an HttpException carrying the code and the response
 * text, and subclasses can rewrite every outgoing request through transformRequest.
 */
package ae.evdevio.java.utils.http;

import ae.evdevio.java.utils.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CachingHttpClient implements HttpClient {
	/**
	 * Holds one Cache object per absolute folder path, shared by all instances, so clients built
	 * for the same folder reuse it instead of each opening its own.
	 */
	private static Map<String, Cache> cacheByPath = new HashMap<String, Cache>();

	private Interceptor loggingInterceptor = new Interceptor() {
		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			Request request = chain.request();
			long t1 = System.nanoTime();
			String.format("Sending request\n url :%s %s\n%n%s", request.method(), request.url(), request.headers());
			Response response = chain.proceed(request);
			// The elapsed time is t2 - t1 in nanoseconds divided by 1e6 to give milliseconds, so
			// 2,500,000 ns gives 2.500ms.
			long t2 = System.nanoTime();
			String.format("Received response for %s in %n%s \n Time took : %.3fms",
					response.request().url(), response.headers(), (t2 - t1) / 1e6d);
			return response;
		}
	};

	/**
	 * Replaced on every buildClient call, so it belongs to the most recently built client.
	 */
	private Interceptor requestInterceptor;
	/**
	 * Null becomes an empty string and other values are UTF-8 form-encoded, so "a b&c" becomes
	 * "a+b%26c". If UTF-8 is reported unsupported, it falls back to the platform default encoding.
	 */
	private static String urlEncode(String value) {
		try {
			if (value == null)
				return "";

			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	/**
	 * Timeouts are in seconds and are left at OkHttp's defaults when config is null. The cache is
	 * attached only if config's source gives an existing directory, and any IOException from that
	 * step is printed while the client is still built without a cache.
	 */
	private OkHttpClient buildClient(final RequestConfig config) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		if (config != null) {
			builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
			builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
		}

		// the lowest flag bit enables the shared disk cache
		if (config != null &&
				((config.retries & 1) > 0) && config.source != null) {

			try {
				File cacheFolder = config.source.getCacheDir();
				if (cacheFolder.exists() && cacheFolder.isDirectory()) {
					long cacheSize = config.source.getCacheSize();

					String thisCacheLocation = cacheFolder.getAbsolutePath();
					Cache cache;
					// Looked up by absolute path, so two relative paths that point at the same
					// folder share one entry.
					if (cacheByPath.containsKey(thisCacheLocation)) {
						cache = cacheByPath.get(thisCacheLocation);
					} else {
						cache = new Cache(cacheFolder, cacheSize);
						cacheByPath.put(thisCacheLocation, cache);
					}
					if (cache != null) {
						builder.cache(cache);
						// Written back so execute can tell afterwards that this request went
						// through a cache.
						config.cache = cache;
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
		// Runs transformRequest on every request this client sends, including ones rebuilt by
		// later interceptors in the chain.
		requestInterceptor = new Interceptor() {

			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request request = chain.request();
				Request transformedRequest = transformRequest(request);
				return chain.proceed(transformedRequest);
			}

		};

		// Added before the logging interceptor, so the logging interceptor receives the request
		// after transformRequest has changed it.
		builder.addInterceptor(requestInterceptor);
		builder.addInterceptor(loggingInterceptor);

		return builder.build();
	}

	

	/**
	 * Callers in this class always pass a body. With a null body no method is set, so the
	 * builder's default GET is sent.
	 */
	private Response executePut(final String uri, final RequestBody obj, RequestConfig config) throws HttpException {
		final Response response;
		try {
			URL put = new URL(uri);
			Request.Builder putRequest = new Request.Builder().url(put);

			if (obj != null)
				putRequest.method("PUT", obj);

			response = execute(putRequest.build(), config);

			int code = response.code();
			// Any code other than 200, including 201 or 204, is treated as an error. For a 404 the
			// message reads "Server Error Occurred with Response code : 404/" plus the server's
			// reason, and the body text goes into e.data.
			if (code != 200) {
				final HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.message());
				ResponseBody body = response.body();
				if (body != null) {
					String responseData = body.string();
					e.data = responseData;
				}
				e.code = code;
				throw e;
			}
			return response;
		} catch (MalformedURLException e1) {
			throw new HttpException("Invalid URL", e1);
		}

		catch (IllegalStateException e) {
			throw new HttpException("Invalid EntityState", e);
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}
	}

	/**
	 * Adjusts headers from config, builds a client and runs the call synchronously. The response
	 * is returned without checking its status; each caller does that check.
	 */
	private Response execute(Request request, RequestConfig config)
			throws HttpException {

		if (config != null) {
			// Uses the same conditions as buildClient, so the max-stale header is sent only when a
			// cache folder exists. It lets the cache serve a stored response up to getMaxStale()
			// seconds past expiry. Any exception here is printed and the request goes out
			// unchanged.
			if ((config.retries & 1) > 0 &&
					config.source != null) {
				try {
					File cacheDir = config.source.getCacheDir();

					if (cacheDir.exists() && cacheDir.isDirectory()) {
						Request.Builder request2 = request.newBuilder();
						request2.header("Cache-Control",
								"max-stale=" + config.source.getMaxStale());
						request = request2.build();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// header() replaces any Accept value the request already had.
			if (config.retryOnFailure) {
				Request.Builder request2 = request.newBuilder();

				request2.header("Accept", "*/*");

				request = request2.build();
			}
		}

		// A new client is built for every request, so timeouts and cache settings follow this
		// call's config.
		final OkHttpClient client = buildClient(config);
		final Response response;
		try {
			response = client.newCall(request).execute();

		} catch (IOException e) {
			// Network failures and timeouts arrive here as IOException and are wrapped with the
			// request in the message.
			throw new HttpException("HttpRequest Failed for " + request, e);
		}

		if (config != null && config.cache != null && response.cacheResponse() != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("cache found for ").append(request);
		}

		return response;
	}

	private Response executePost(final String uri, final RequestBody obj, RequestConfig config) throws HttpException {

		final Response response;
		try {
			URL put = new URL(uri);
			Request.Builder putRequest = new Request.Builder().url(put);
			if (obj != null)
				putRequest.method("POST", obj);
			response = execute(putRequest.build(), config);

			int code = response.code();
			if (code != 200) {
				final HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.message());
				ResponseBody body = response.body();
				if (body != null) {
					String responseData = body.string();
					e.data = responseData;
				}
				e.code = code;
				throw e;
			}
			return response;
		} catch (MalformedURLException e1) {
			throw new HttpException("Invalid URL", e1);
		}

		catch (IllegalStateException e) {
			throw new HttpException("Invalid EntityState", e);
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}

	}

	private Response executeGet(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {

		final String serializedURI;

		final String param = buildQuery(params);

		serializedURI = param != null ? uri + "?" + param : uri;

		try {
			URL get = new URL(serializedURI);

			Request.Builder getRequest = new Request.Builder().method("GET", (RequestBody) null)
					.url(get);

			Response response = execute(getRequest.build(), config);

			int code = response.code();
			if (code != 200) {
				HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.message());
				ResponseBody body = response.body();
				if (body != null) {
					String responseData = body.string();
					e.data = responseData;
				}
				e.code = code;

				throw e;
			}
			return response;
		} catch (MalformedURLException e1) {
			throw new HttpException("Invalid URL", e1);
		}

		catch (IllegalStateException e) {
			throw new HttpException("Invalid EntityState", e);
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}
	}

	/**
	 * Appends any params to the URL as a query string and sends the body as a POST, using the same
	 * body-building rules as putReader.
	 */
	private Response executePostBody(String uri, Map<String, Object> params, Object body, String contentType, String contentEncoding, RequestConfig config) throws HttpException {
		Response response;
		String param = buildQuery(params);
		if (param != null)
			uri = uri + "?" + param;

		RequestBody httpEntity;
		// contentType "application/json" with encoding "utf-8" gives "application/json;
		// charset=utf-8".
		MediaType mediaType = MediaType.parse(contentType + "; charset=" + contentEncoding);

		// A null body becomes an empty string body, so the POST always carries an entity.
		if (body != null) {

			if (body instanceof File) {

				httpEntity = RequestBody.create(mediaType, ((File) body));
			} else if (body instanceof byte[]) {

				httpEntity = RequestBody.create(mediaType, (byte[]) body);

			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("post body is \n").append(body.toString());
				body = body.toString();

				httpEntity = RequestBody.create(mediaType, (String) body);

			}
		} else
			httpEntity = RequestBody.create(mediaType, "");
		response = executePost(uri, httpEntity, config);
		return response;
	}
	



	/**
	 * Returns the body's stream unread. The caller owns it and must close it to release the
	 * connection.
	 */
	@Override
	public final InputStream openStream(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {

		Response response = executeGet(uri, params, config);
		try {
			return response.body().byteStream();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}
	}

	/**
	 * string() reads the whole body into memory and closes it.
	 */
	@Override
	public final String execute(String uri, Map<String, Object> params, Object body,
			String contentType, String contentEncoding, RequestConfig config) throws HttpException {

		try {
			return executePostBody(uri, params, body, contentType, contentEncoding, config).body()
					.string();
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}

	}

	/**
	 * Returns null, not an empty string, for null or empty maps, so callers can skip adding "?".
	 * Pairs follow the map's iteration order and are joined by "&", so a map iterating q=1 and
	 * then n=x y gives "q=1&n=x+y".
	 */
	@Override
	public final String buildQuery(Map<String, Object> params) {
		if (params == null || params.size() == 0)
			return null;
		StringBuilder serializedParam = new StringBuilder();
		Iterator<String> key = params.keySet().iterator();
		String curKey, curVal;
		for (; key.hasNext();) {
			curKey = key.next();
			// A null value is sent as an empty value, for example "key=".
			curVal = "";
			Object val = params.get(curKey);

			if (val != null)
				curVal = val.toString();

			serializedParam.append(urlEncode(curKey)).append("=").append(urlEncode(curVal));
			// Adds "&" only between pairs, so the result never ends with one.
			if (key.hasNext())
				serializedParam.append("&");
		}
		return serializedParam.toString();
	}

	/**
	 * Hook for subclasses to rewrite each request, for example to add headers. This base version
	 * returns the request unchanged.
	 */
	protected Request transformRequest(Request request) {

		return request;
	}

	@Override
	public final Reader openReader(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {
		Response response = executeGet(uri, params, config);
		try {
			return response.body().charStream();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}
	}

	@Override
	public final Reader openReaderWithBody(String uri, Map<String, Object> params,
			Object body, String contentType, String contentEncoding, RequestConfig config)
			throws HttpException {

		try {
			return executePostBody(uri, params, body, contentType, contentEncoding, config).body()
					.charStream();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}

	}

	/**
	 * Builds the body the same way as executePostBody but sends it with PUT. Any exception raised
	 * inside, including the non-200 HttpException from executePut, is wrapped in a new
	 * HttpException.
	 */
	@Override
	public final Reader putReader(String uri, Map<String, Object> params, Object body,
			String contentType, String contentEncoding, RequestConfig config)
					throws HttpException {

		Response response;
		try {
			String param = buildQuery(params);
			if (param != null)
				uri = uri + "?" + param;

			RequestBody httpEntity;

			MediaType mediaType = MediaType.parse(contentType + "; charset=" + contentEncoding);

			if (body != null) {

				if (body instanceof File)

					httpEntity = RequestBody.create(mediaType, (File) body);

				else if (body instanceof byte[])

					httpEntity = RequestBody.create(mediaType, (byte[]) body);

				else {
					StringBuilder builder = new StringBuilder();
					builder.append("post body is \n").append(body.toString());
					body = body.toString();

					httpEntity = RequestBody.create(mediaType, (String) body);

				}
			} else
				httpEntity = RequestBody.create(mediaType, "");
			response = executePut(uri, httpEntity, config);

			return response.body().charStream();
		} catch (Exception e) {
			throw new HttpException("Entity Streaming Failed", e);
		}
	}

	
	/**
	 * Sends a GET, reads the whole body as a string and closes it.
	 */
	@Override
	public final String fetch(String uri, Map<String, Object> params,
			RequestConfig config) throws HttpException {

		try {
			Response response = executeGet(uri, params,
					null);

			if (response == null)
				throw new HttpException("Entity Streaming Failed");

			return response.body().string();
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}

	}
}
