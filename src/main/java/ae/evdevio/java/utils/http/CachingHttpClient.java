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

import okhttp3.c;
import okhttp3.internal.c_2;
import okhttp3.r;
import okhttp3.s;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;

public class CachingHttpClient implements HttpClient {
	private static Map<String, c> cacheByPath = new HashMap<String, c>();

	private r loggingInterceptor = new r() {
		@Override
		public x a(r.a_2 chain) throws IOException {
			v request = chain.a();
			long t1 = System.nanoTime();
			String.format("Sending request\n url :%s %s\n%n%s", request.b, request.a, request.c);
			x response = chain.a(request);
			long t2 = System.nanoTime();
			String.format("Received response for %s in %n%s \n Time took : %.3fms",
					response.a.a, response.f, (t2 - t1) / 1e6d);
			return response;
		}
	};

	private r requestInterceptor;
	private static String urlEncode(String value) {
		try {
			if (value == null)
				return "";

			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	private t buildClient(final RequestConfig config) {
		t.a_2 builder = new t.a_2();
		if (config != null) {
			builder.z = c_2.a("timeout", config.connectTimeout, TimeUnit.SECONDS);
			builder.y = c_2.a("timeout", config.readTimeout, TimeUnit.SECONDS);
		}

		// the lowest flag bit enables the shared disk cache
		if (config != null &&
				((config.retries & 1) > 0) && config.source != null) {

			try {
				File cacheFolder = config.source.getCacheDir();
				if (cacheFolder.exists() && cacheFolder.isDirectory()) {
					long cacheSize = config.source.getCacheSize();

					String thisCacheLocation = cacheFolder.getAbsolutePath();
					c cache;
					if (cacheByPath.containsKey(thisCacheLocation)) {
						cache = cacheByPath.get(thisCacheLocation);
					} else {
						cache = new c(cacheFolder, cacheSize);
						cacheByPath.put(thisCacheLocation, cache);
					}
					if (cache != null) {
						builder.j = cache;
						builder.k = null;
						config.cache = cache;
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
		requestInterceptor = new r() {

			@Override
			public x a(r.a_2 chain) throws IOException {
				v request = chain.a();
				v transformedRequest = transformRequest(request);
				return chain.a(transformedRequest);
			}

		};

		builder.f_3.add(requestInterceptor);
		builder.f_3.add(loggingInterceptor);

		return new t(builder);
	}

	

	private x executePut(final String uri, final w obj, RequestConfig config) throws HttpException {
		final x response;
		try {
			URL put = new URL(uri);
			v.a_2 putRequest = new v.a_2().a(put);

			if (obj != null)
				putRequest.a("PUT", obj);

			response = execute(putRequest.a(), config);

			int code = response.c;
			if (code != 200) {
				final HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.d_3);
				y body = response.g;
				if (body != null) {
					String responseData = body.e();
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

	private x execute(v request, RequestConfig config)
			throws HttpException {

		if (config != null) {
			if ((config.retries & 1) > 0 &&
					config.source != null) {
				try {
					File cacheDir = config.source.getCacheDir();

					if (cacheDir.exists() && cacheDir.isDirectory()) {
						v.a_2 request2 = request.a();
						request2.b("Cache-Control",
								"max-stale=" + config.source.getMaxStale());
						request = request2.a();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (config.retryOnFailure) {
				v.a_2 request2 = request.a();

				request2.b("Accept", "*/*");

				request = request2.a();
			}
		}

		final t client = buildClient(config);
		final x response;
		try {
			response = u.a(client, request, false).a();

		} catch (IOException e) {
			throw new HttpException("HttpRequest Failed for " + request, e);
		}

		if (config != null && config.cache != null && response.i != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("cache found for ").append(request);
		}

		return response;
	}

	private x executePost(final String uri, final w obj, RequestConfig config) throws HttpException {

		final x response;
		try {
			URL put = new URL(uri);
			v.a_2 putRequest = new v.a_2().a(put);
			if (obj != null)
				putRequest.a("POST", obj);
			response = execute(putRequest.a(), config);

			int code = response.c;
			if (code != 200) {
				final HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.d_3);
				y body = response.g;
				if (body != null) {
					String responseData = body.e();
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

	private x executeGet(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {

		final String serializedURI;

		final String param = buildQuery(params);

		serializedURI = param != null ? uri + "?" + param : uri;

		try {
			URL get = new URL(serializedURI);

			v.a_2 getRequest = new v.a_2().a("GET", (w) null)
					.a(get);

			x response = execute(getRequest.a(), config);

			int code = response.c;
			if (code != 200) {
				HttpException e = new HttpException(
						"Server Error Occurred with Response code : " + code + "/" + response.d_3);
				y body = response.g;
				if (body != null) {
					String responseData = body.e();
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

	private x executePostBody(String uri, Map<String, Object> params, Object body, String contentType, String contentEncoding, RequestConfig config) throws HttpException {
		x response;
		String param = buildQuery(params);
		if (param != null)
			uri = uri + "?" + param;

		w httpEntity;
		s mediaType = s.a(contentType + "; charset=" + contentEncoding);

		if (body != null) {

			if (body instanceof File) {

				httpEntity = w.a(mediaType, ((File) body));
			} else if (body instanceof byte[]) {

				httpEntity = w.a(mediaType, (byte[]) body);

			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("post body is \n").append(body.toString());
				body = body.toString();

				httpEntity = w.a(mediaType, (String) body);

			}
		} else
			httpEntity = w.a(mediaType, "");
		response = executePost(uri, httpEntity, config);
		return response;
	}
	



	@Override
	public final InputStream openStream(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {

		x response = executeGet(uri, params, config);
		try {
			return response.g.c().d();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}
	}

	@Override
	public final String execute(String uri, Map<String, Object> params, Object body,
			String contentType, String contentEncoding, RequestConfig config) throws HttpException {

		try {
			return executePostBody(uri, params, body, contentType, contentEncoding, config).g
					.e();
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}

	}

	@Override
	public final String buildQuery(Map<String, Object> params) {
		if (params == null || params.size() == 0)
			return null;
		StringBuilder serializedParam = new StringBuilder();
		Iterator<String> key = params.keySet().iterator();
		String curKey, curVal;
		for (; key.hasNext();) {
			curKey = key.next();
			curVal = "";
			Object val = params.get(curKey);

			if (val != null)
				curVal = val.toString();

			serializedParam.append(urlEncode(curKey)).append("=").append(urlEncode(curVal));
			if (key.hasNext())
				serializedParam.append("&");
		}
		return serializedParam.toString();
	}

	protected v transformRequest(v request) {

		return request;
	}

	@Override
	public final Reader openReader(String uri, Map<String, Object> params, RequestConfig config)
			throws HttpException {
		x response = executeGet(uri, params, config);
		try {
			return response.g.d();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}
	}

	@Override
	public final Reader openReaderWithBody(String uri, Map<String, Object> params,
			Object body, String contentType, String contentEncoding, RequestConfig config)
			throws HttpException {

		try {
			return executePostBody(uri, params, body, contentType, contentEncoding, config).g
					.d();
		} catch (Exception e) {
			throw new HttpException("Streaming to char stream failed", e);
		}

	}

	@Override
	public final Reader postReader(String uri, Map<String, Object> params, Object body,
			String contentType, String contentEncoding, RequestConfig config)
					throws HttpException {

		x response;
		try {
			String param = buildQuery(params);
			if (param != null)
				uri = uri + "?" + param;

			w httpEntity;

			s mediaType = s.a(contentType + "; charset=" + contentEncoding);

			if (body != null) {

				if (body instanceof File)

					httpEntity = w.a(mediaType, (File) body);

				else if (body instanceof byte[])

					httpEntity = w.a(mediaType, (byte[]) body);

				else {
					StringBuilder builder = new StringBuilder();
					builder.append("post body is \n").append(body.toString());
					body = body.toString();

					httpEntity = w.a(mediaType, (String) body);

				}
			} else
				httpEntity = w.a(mediaType, "");
			response = executePut(uri, httpEntity, config);

			return response.g.d();
		} catch (Exception e) {
			throw new HttpException("Entity Streaming Failed", e);
		}
	}

	
	@Override
	public final String fetch(String uri, Map<String, Object> params,
			RequestConfig config) throws HttpException {

		try {
			x response = executeGet(uri, params,
					null);

			if (response == null)
				throw new HttpException("Entity Streaming Failed");

			return response.g.e();
		} catch (IOException e) {
			throw new HttpException("Entity Streaming Failed", e);
		}

	}
}
