package ae.evdevio.usc;

import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.usc.api.ApiUtil;
import ae.evdevio.usc.api.UscApiConfig;
import ae.evdevio.usc.api.UscService;
import ae.evdevio.usc.controllers.ActionCallback;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.util.DocumentUtils;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import registry.server.RegistryServer;

/**
 * What the Brokers app gives the contracts library as its {@link UscApplication}, logged in as the stand-in's
 * registered broker (1001, SSO account 50011), with the usc settings pointed at a fresh backend stand-in.
 */
public class UscTestApp extends BaseApplication implements UscApplication {
    /** ApiUtil reads its base URL once a run, so each fresh stand-in takes the port of the first. */
    private static int port;
    private static RegistryServer server;
    public final List<String> events = new ArrayList<>();
    private UscService api;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (port == 0 && UscApiConfig.contractsHost != null) {
                port = Math.max(0, URI.create(new ApiUtil.USCUrlFact().getProvider("").getBaseUrl()).getPort());
            }
            server = RegistryServer.start(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URI url = URI.create(server.url());
        port = url.getPort();
        UscApiConfig.contractsScheme = UscApiConfig.trakheesiScheme = url.getScheme();
        UscApiConfig.contractsHost = UscApiConfig.trakheesiHost = url.getAuthority();
        UscApiConfig.contractsPath = "UnifiedContracts.MobileServer_F";
        UscApiConfig.trakheesiPath = "Trakheesi.Mobile.Server";
        UscApiConfig.app = this;
        try { // an earlier test's app may have fixed the library's base URLs at its own hosts
            Field usc = ApiUtil.class.getDeclaredField("uscProvider"), trakheesi = ApiUtil.class.getDeclaredField("trakheesiProvider");
            usc.setAccessible(true);
            trakheesi.setAccessible(true);
            usc.set(null, new ApiUtil.BaseUrlProvider());
            trakheesi.set(null, new ApiUtil.TrakheesiUrlProvider());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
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
        return new BrokerInfo() {
            @Override
            public Integer getBrokerNumber() {
                return 1001;
            }

            @Override
            public String getBrokerName() {
                return "50011";
            }
        };
    }

    @Override
    public void trackEvent(String name, String value, Map<String, String> fields) {
        events.add(name + " " + value);
    }

    @Override
    public void trackScreen(String name, String parentClass, Map<String, String> fields) {
        events.add(name + " " + parentClass);
    }

    @Override
    public void logWarning(String message) {
        events.add(message);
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
        return new View(context);
    }

    @Override
    public void executeRequest(String method, String params, ActionCallback callback) {
    }

    @Override
    public void downloadFile(Context context, String url, DocumentUtils.DocumentOpenCallback callback) {
    }
}
