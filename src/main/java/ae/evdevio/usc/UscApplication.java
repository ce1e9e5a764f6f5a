/*
 * Defines the services the Android application object must provide to this library: flags,
 * logging, the API client, broker details, image loading, request execution, tracking and file
 * download. UscAppAccessor.from looks this interface up through a Context's application context,
 * so every caller reaches the same application instance.
 */
package ae.evdevio.usc;

import ae.evdevio.usc.api.UscService;
import ae.evdevio.usc.controllers.ActionCallback;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.util.DocumentUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public interface UscApplication {

    void setFlag(Context context, String key, boolean value);

    void logMessage(String message);

    void logWarning(String message);

    UscService getApi();

    BrokerInfo getBrokerInfo();

    void loadImage(Context context, String url, ImageView view);

    View createBrokerView(Context context, BrokerParty party);

    void executeRequest(String method, String params, ActionCallback callback);

    void trackScreen(String name, String parentClass, Map<String, String> fields);

    void trackEvent(String name, String value, Map<String, String> fields);

    void downloadFile(Context context, String url, DocumentUtils.DocumentOpenCallback callback);

    public static final class UscAppAccessor {

        /**
         * Returns the application of the given context as a USC app.
         */
        public static UscApplication from(Context context) {

            // A null context, or an application that does not implement UscApplication, fails at
            // once with a RuntimeException instead of returning null.
            if (context == null || !(context.getApplicationContext() instanceof UscApplication))
                throw new RuntimeException("Not an USC app");

            return (UscApplication) context.getApplicationContext();
        }

    }
}
