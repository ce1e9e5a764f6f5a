/*
 * Loads document lists from the server and caches them in a map keyed by lookup id, held in one
 * process-wide instance. loadDocuments blocks its thread until the lookup's documents are cached
 * or the load fails, and fills a buyer's associated documents with the required ones.
 * fetchDocuments starts a load without waiting. refreshDocuments reloads the authorities lookup,
 * then runs a callback. All three write to the same map.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.request.RTDocumentRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.RTDocumentResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.PersonDocumentTask;
import ae.evdevio.usc.task.RTDocumentTask;
import ae.evdevio.usc.util.LookupUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DocumentController {
    private static DocumentController instance;
    /**
     * Keys are the numeric lookup id turned into a string; for example, AUTHORITIES is stored
     * under "39".
     */
    final Map<String, List<RTDocument>> documentsByLookup = new HashMap<>();
    private final Context context;

    private DocumentController(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for good; contexts passed on later calls are ignored.
     */
    public static DocumentController getInstance(Context context) {
        if (instance == null) {
            instance = new DocumentController(context);
        }
        return instance;
    }

    /**
     * Returns the cached list for the lookup, or null if the load failed and nothing was cached
     * before.
     */
    public final List<RTDocument> loadDocuments(final BuyerInfo.Buyer buyer,
                                                final DocumentLookup lookup) {
        // Released by both callback paths, so the final wait ends once the buyer has been updated
        // or the load is known to have failed.
        final CountDownLatch done = new CountDownLatch(1);
        LookupUtils.LookupCallback cb = new LookupUtils.LookupCallback() {
            @Override
            public final void onSuccess(Object o) {
                List<RTDocument> list = (List<RTDocument>) o;
                // Only a buyer with no list, or an empty one, is filled, so documents already
                // attached are kept. From the loaded list only entries with IsRequired are added;
                // a list of A (required) and B (not required) gives the buyer just A.
                if (buyer.associatedDocuments == null ||
                        buyer.associatedDocuments.size() == 0) {
                    buyer.associatedDocuments = new ArrayList<>();
                    if (list != null) {
                        for (RTDocument document : list) {
                            if (document.IsRequired) {
                                buyer.associatedDocuments.add(document);
                            }
                        }
                    }
                }
                done.countDown();
            }

            @Override
            public final void onFailure() {
                done.countDown();
            }
        };

        // Cache hit: the callback runs right away on this thread and no request is sent.
        if (documentsByLookup.keySet().contains(lookup.id + "")) {
            cb.onSuccess(documentsByLookup.get(lookup.id + ""));
        } else {
            // Waits for the network task; each of the three listener outcomes counts it down, so a
            // failure or error ends the wait as well.
            final CountDownLatch latch = new CountDownLatch(1);
            new RTDocumentTask(context)
                    .executeWith(new BaseTask.DefaultResultListener() {
                        @Override
                        public final void onSuccess(BaseResponse baseResponse,
                                                    BaseTask task) {
                            RTDocumentResponse response =
                                    (RTDocumentResponse) baseResponse;
                            documentsByLookup.put(lookup.id + "",
                                    response.getResponse());
                            latch.countDown();
                        }

                        @Override
                        public final void onFailure(BaseResponse response,
                                                    BaseTask task) {
                            latch.countDown();
                        }

                        @Override
                        public final boolean onError(Throwable error,
                                                     BaseTask task) {
                            latch.countDown();
                            return super.onError(error, task);
                        }

                        @Override
                        public final boolean isRecoverable() {
                            return false;
                        }
                    }, new RTDocumentRequest(lookup.id + ""));
            try {
                latch.await();
                // Success is judged by whether the cache now holds the key, since the failure and
                // error paths never write to it.
                if (documentsByLookup.keySet().contains(lookup.id + "")) {
                    cb.onSuccess(documentsByLookup.get(lookup.id + ""));
                } else {
                    cb.onFailure();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt counts as a failure, which also releases done so the method can
                // return.
                cb.onFailure();
            }
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns the whole cached list, including documents that are not required, rather than
        // the buyer's filtered list.
        return documentsByLookup.get(lookup.id + "");
    }

    /**
     * Fetch documents of specified lookup type.
     * Does not wait the result.
     *
     * @param lookup document lookup.
     */
    public final void fetchDocuments(final DocumentLookup lookup) {
        // Does not wait. A failure leaves the cache as it was, and a success replaces any earlier
        // entry for this lookup.
        BaseTask task = new RTDocumentTask(context);
        task.cancellable = false;
        task.executeWith(new BaseTask.DefaultResultListener() {
            @Override
            public final void onSuccess(BaseResponse baseResponse,
                                        BaseTask task) {
                RTDocumentResponse response =
                        (RTDocumentResponse) baseResponse;
                documentsByLookup.put(lookup.id + "", response.getResponse());
            }

            @Override
            public final void onFailure(BaseResponse response, BaseTask task) {
                //Nothing to do here
            }
        }, new RTDocumentRequest(lookup.id + ""));
    }

    /**
     * The task uses the context passed here, not the one the controller keeps. onDone may be null
     * and runs after both success and failure.
     */
    public final void refreshDocuments(Context context,
                                       final Runnable onDone,
                                       boolean showLoading) {
        //Dismiss any progress dialog
        PersonDocumentTask.dismissProgress();
        final DocumentLookup authorities = DocumentLookup.AUTHORITIES;
        BaseTask task = new RTDocumentTask(context);
        task.cancellable = true;
        task.executeWith(new BaseTask.DefaultResultListener() {
            @Override
            public final void onSuccess(BaseResponse baseResponse,
                                        BaseTask task) {
                RTDocumentResponse response =
                        (RTDocumentResponse) baseResponse;
                if (documentsByLookup.containsKey(authorities.id + "")) {
                    documentsByLookup.remove(documentsByLookup.remove(authorities.id + ""));
                }
                // The put replaces any existing authorities entry with the fresh response.
                documentsByLookup.put(authorities.id + "", response.getResponse());
                notifyDone();
            }

            @Override
            public final void onFailure(BaseResponse response, BaseTask task) {
                notifyDone();
            }

            private void notifyDone() {
                if (null != onDone) {
                    onDone.run();
                }
            }
        }, new RTDocumentRequest(authorities.id + ""));
    }

    /**
     * Each id is sent in the RTDocumentRequest and also serves, as a string, as the cache key.
     */
    public enum DocumentLookup {
        PERSONS(1),
        AUTHORITIES(39),
        SELL_PROCEDURE(5),
        DELAYED_SELL_PROCEDURE(17),
        SELL_DEVELOPMENT_PROCEDURE(43);

        public final int id;

        DocumentLookup(int id) {
            this.id = id;
        }

        /**
         * Linear scan over the constants; an id that none has, such as 2, returns null.
         */
        public static DocumentLookup fromId(int id) {
            for (DocumentLookup value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return null;
        }
    }
}
