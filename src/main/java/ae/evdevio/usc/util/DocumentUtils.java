package ae.evdevio.usc.util;

import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.Document;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Util class which provides methods regarding Document opening.
 */
public final class DocumentUtils {
    /**
     * Initiates opening a document.
     *
     * @param doc         the document to be opened.
     * @param callback    the callback to be invoked.
     * @param activity    the activity.
     * @param uscApp      the application.
     */
    public static void openDocument(Document doc, AppCompatActivity activity, UscApplication uscApp, DocumentOpenCallback callback) {

        // Paths starting with "http" and not ending in ".jpg" (in any case) are downloaded through
        // the application. Local paths and remote .jpg images are passed to onOpenLocal unchanged.
        final String path = doc.getDocumentPath();
        final boolean isFile = !path.toLowerCase().endsWith(".jpg") && path.startsWith("http");

        if (isFile) {
            // open document
            uscApp.downloadFile(activity, path, callback);
        } else {
            callback.onOpenLocal(activity, path);
        }
    }

    /**
     * Callback interface to listen to document opening.
     *
     * Include methods that must handled to open a document.
     */
    public interface DocumentOpenCallback {

        /**
         * Invoked with the path of the document to be opened.
         *
         * Includes logic to open the document.
         *
         * @param context  the context.
         * @param path     the path of the document.
         */
        void onOpenLocal(Context context, String path);

        /**
         * openDocument never calls this itself. The callback is only handed on to downloadFile.
         */
        void onDocumentUnavailable();
    }
}
