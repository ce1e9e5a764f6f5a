package ae.evdevio.java.utils;

import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import okhttp3.Cache;

/**
 * Plain HTTP access used by the API handlers: GET as a stream, reader or string, and bodies sent by POST or PUT.
 */
public interface HttpClient {

    InputStream openStream(String uri, Map<String, Object> params, RequestConfig config) throws HttpException;

    String execute(String uri, Map<String, Object> params, Object body, String contentType, String contentEncoding,
            RequestConfig config) throws HttpException;

    String buildQuery(Map<String, Object> params);

    Reader openReader(String uri, Map<String, Object> params, RequestConfig config) throws HttpException;

    Reader openReaderWithBody(String uri, Map<String, Object> params, Object body, String contentType,
            String contentEncoding, RequestConfig config) throws HttpException;

    Reader putReader(String uri, Map<String, Object> params, Object body, String contentType,
            String contentEncoding, RequestConfig config) throws HttpException;

    String fetch(String uri, Map<String, Object> params, RequestConfig config) throws HttpException;

    /**
     * Options of one request. The lowest bit of {@link #retries} enables the shared disk cache of {@link #source}.
     */
    class RequestConfig {
        public int connectTimeout;
        public int readTimeout;
        /**
         * The lowest bit switches on the disk cache of source. For example, 1 and 3 enable it and
         * 2 does not.
         */
        public int retries;
        public boolean retryOnFailure;
        public FileSource source;
        public Cache cache;
    }

    /**
     * A failed request; {@link #code} is the HTTP status and {@link #data} the error body, where the server sent one.
     */
    class HttpException extends Exception {
        public int code;
        public Object data;

        public HttpException(String message) {
            super(message);
        }

        public HttpException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
