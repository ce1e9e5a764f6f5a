/*
 * Fetches a person's documents through the API and caches successful, non-empty results in a
 * static map, keyed by the request's unique key and shared by every instance. Both storing and
 * serving go through a JSON round trip, so callers never hold the cached lists themselves.
 */
package ae.evdevio.usc.task;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.request.PersonDocumentRequest;
import ae.evdevio.usc.entity.response.RTDocumentResponse;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the task for getting my document details.
 */
public final class PersonDocumentTask extends BaseTask<PersonDocumentRequest, RTDocumentResponse> {

    /**
     * Entries persist until dismissProgress clears them all; there is no removal of a single key.
     */
    private static final Map<String, List<RTDocument>> documentCache = new HashMap<String, List<RTDocument>>();

    public PersonDocumentTask(Context context) {
        super(context);
    }

    public static void dismissProgress() {
        documentCache.clear();
    }

    @Override
    public final RTDocumentResponse runTask(PersonDocumentRequest... args) {

        PersonDocumentRequest request = args[0];

        // A cache hit skips the API entirely; the new response has only the copied list set on it.
        if (documentCache.keySet().contains(request.asUniqKey())) {
            // Return a copy of the cached documents
            List<RTDocument> documents = documentCache.get(request.asUniqKey());
            RTDocumentResponse response = new RTDocumentResponse();
            RTDocument[] copy = JsonUtils.fromJson(JsonUtils.toJson(documents), RTDocument[].class);
            response.setResponse(new ArrayList<RTDocument>(Arrays.asList(copy)));
            return response;
        }

        RTDocumentResponse response = getApi().getPersonDocument(request);
        // Only responses with code 0 and at least one document are cached, so an error or an empty
        // result is requested again next time.
        if (response != null && response.getCode() == 0 && response.getResponse() != null && response.getResponse().size() > 0) {
            RTDocument[] copy = JsonUtils.fromJson(JsonUtils.toJson(response.getResponse()), RTDocument[].class);
            documentCache.put(request.asUniqKey(), new ArrayList<RTDocument>(Arrays.asList(copy)));
        }
        return response;
    }
}
