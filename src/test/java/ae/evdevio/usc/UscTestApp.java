/*
 * Serves as the application for the contracts tests. On creation it points the library's API
 * settings at the test registry URL and registers itself as the library's app. It then clears the
 * LookupCache and DocumentController singletons left by earlier tests and creates new ones bound
 * to this app. It answers a fixed broker identity, and its tracking, logging, image, request and
 * download hooks do nothing. await lets tests run the main looper while background tasks finish.
 */
package ae.evdevio.usc;

import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.usc.api.ApiUtil;
import ae.evdevio.usc.api.UscApiConfig;
import ae.evdevio.usc.api.UscService;
import ae.evdevio.usc.controllers.ActionCallback;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.util.DocumentUtils;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import registry.TestRegistry;

/**
 * What the Brokers app gives the contracts library as its {@link UscApplication}, logged in as the stand-in's
 * registered broker (1001, SSO account 20001), with the usc settings pointed at the run's backend stand-in.
 */
public class UscTestApp extends BaseApplication implements UscApplication {
    /**
     * This is created on the first getApi call and kept for the life of the app.
     */
    private UscService api;

    @Override
    public void onCreate() {
        super.onCreate();
        // The registry URL's scheme and authority (host and port) serve both endpoint sets, so the
        // two services differ only by path.
        URI url = URI.create(TestRegistry.url());
        UscApiConfig.contractsScheme = UscApiConfig.trakheesiScheme = url.getScheme();
        UscApiConfig.contractsHost = UscApiConfig.trakheesiHost = url.getAuthority();
        UscApiConfig.contractsPath = "UnifiedContracts.MobileServer_F";
        UscApiConfig.trakheesiPath = "Trakheesi.Mobile.Server";
        UscApiConfig.app = this;
        // dropCaches must run before getInstance, or getInstance would return the previous test's
        // instance still bound to the old app.
        dropCaches();
        LookupCache.getInstance(this);
        DocumentController.getInstance(this);
    }

    /** The library's caches keep the app they were made with for the process; each test's app is a fresh start. */
    public static void dropCaches() {
        try {
            // Each class must declare a static field named exactly "instance". If it is renamed,
            // getDeclaredField throws NoSuchFieldException, which is rethrown as
            // IllegalStateException. The null target in set works because the field is static.
            for (Class<?> c : new Class<?>[]{LookupCache.class, DocumentController.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    public static void await(BooleanSupplier done) {
        // The loop runs at most 1000 rounds of idle plus a 5 ms sleep. If the condition never
        // holds it returns without failing, so callers must check their result themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs callbacks that were posted in the same round in which the condition
        // became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public UscService getApi() {
        if (api == null) {
            api = ApiUtil.createService();
        }
        return api;
    }

    @Override
    public BrokerInfo getBrokerInfo() {
        // These values match the broker number 1001 and account 20001 that the tests put in their
        // requests.
        return new BrokerInfo() {
            @Override
            public Integer getBrokerNumber() {
                return 1001;
            }

            @Override
            public String getBrokerName() {
                return "20001";
            }
        };
    }

    /**
     * The tracking and logging hooks from here on do nothing.
     */
    @Override
    public void trackEvent(String name, String value, Map<String, String> fields) {
    }

    @Override
    public void trackScreen(String name, String parentClass, Map<String, String> fields) {
    }

    @Override
    public void logWarning(String message) {
    }

    @Override
    public void logMessage(String message) {
    }

    @Override
    public void setFlag(Context context, String key, boolean value) {
    }

    @Override
    public void loadImage(Context context, String url, ImageView view) {
    }

    @Override
    public View createBrokerView(Context context, BrokerParty party) {
        // A blank View gives layout code a non-null view.
        return new View(context);
    }

    @Override
    public void executeRequest(String method, String params, ActionCallback callback) {
    }

    @Override
    public void downloadFile(Context context, String url, DocumentUtils.DocumentOpenCallback callback) {
    }
}
