/*
 * Application object for the developers app. At startup it configures image loading, language,
 * version checking and API endpoints; it also routes drawer menu picks to activities and adjusts
 * outgoing HTTP requests. onCreate fills the static VersionCheckConfig and ApiConfig fields from
 * this instance and from ServerConfig, so those fields hold these settings only after it has run.
 * Other classes reach the single instance through getInstance, which casts
 * BaseApplication.instance.
 */
package ae.gov.oblavex.app.developers.lib;

import ae.evdevio.android.appversion.ApiClassProvider;
import ae.evdevio.android.appversion.ProviderFactoryProvider;
import ae.evdevio.android.appversion.VersionCheckApi;
import ae.evdevio.android.appversion.VersionCheckConfig;
import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.activity.FrameworkActivity;
import ae.evdevio.android.framework.callback.NavigationTarget;
import ae.evdevio.android.framework.dashboarddrawer.widget.NavigationWidget;
import ae.evdevio.android.framework.utils.LanguageHelper;
import ae.gov.oblavex.app.developers.lib.activities.DashboardActivity;
import ae.gov.oblavex.app.developers.lib.activities.MainActivity;
import ae.gov.oblavex.app.developers.lib.activities.investor.InvestorSignActivity;
import ae.gov.oblavex.app.developers.lib.activities.investor.PropertyListActivity;
import ae.gov.oblavex.app.developers.lib.api.ApiConfig;
import ae.gov.oblavex.app.developers.lib.api.ApiService;
import ae.gov.oblavex.app.developers.lib.entity.User;
import ae.gov.oblavex.app.developers.lib.prefs.MobileNumberStore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

import okhttp3.Request;

public class DeveloperApp extends BaseApplication implements NavigationTarget, NavigationWidget.NavigationListener {
    public User currentUser;
    public ApiService apiService;

    public static DeveloperApp getInstance() {
        // The cast fails if BaseApplication.instance holds another application type.
        return (DeveloperApp) BaseApplication.instance;
    }

    @Override
    public final Request prepareRequest(Request request) {
        Request prepared = super.prepareRequest(request);
        if (request.url().encodedPath().endsWith(".apk")) {
            prepared = prepared.newBuilder().header("Accept", "*/*").build();
        }
        return prepared;
    }

    @Override
    public boolean onNavItemSelected(Activity activity, int id, View view) {
        Class<? extends Activity> cls;
        if (id == AppResources.ViewIds.mnu_contact_us) {
            cls = DashboardActivity.class;
        } else if (id == AppResources.ViewIds.mnu_logout) {
            if (activity instanceof FrameworkActivity)
                ((FrameworkActivity) activity).logout();
            return true;
        } else if (id == AppResources.ViewIds.mnu_investor_login) {
            cls = InvestorSignActivity.class;
        } else if (id == AppResources.ViewIds.mnu_investor_page) {
            cls = PropertyListActivity.class;
        } else if (id == AppResources.ViewIds.mnu_home_page) {
            cls = MainActivity.class;
        } else
            return false;

        startActivityUnlessCurrent(activity, cls);
        return true;
    }

    @Override
    public final Class<? extends Activity> getTargetClass() {
        return MainActivity.class;
    }

    public void dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // Needed because the activity is started from the application context rather than from an
        // activity. ACTION_DIAL only opens the dialer with the number filled in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onCreate() {
        try {
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.executor(Executors.newFixedThreadPool(10));
            // Picasso allows its singleton to be set only once. If it is already set, the
            // exception is ignored and startup continues.
            Picasso.setSingletonInstance(builder.build());
        } catch (Exception e) {
        }

        LanguageHelper.setLanguage(LanguageHelper.Languages.ENGLISH, this, true);
        super.onCreate();
        // appContext is this instance, so the two instanceof checks below ask whether the
        // application itself supplies a provider factory or an API class. Otherwise the library
        // defaults are used.
        VersionCheckConfig.appContext = this;
        VersionCheckConfig.requestOptions = getHttpFactory();
        if (VersionCheckConfig.appContext instanceof ProviderFactoryProvider)
            VersionCheckConfig.providerFactory = ((ProviderFactoryProvider) VersionCheckConfig.appContext).getProviderFactory();
        else {
            VersionCheckConfig.providerFactory = new ae.evdevio.android.appversion.VersionCheckProviderFactory();
        }

        if (VersionCheckConfig.appContext instanceof ApiClassProvider)
            VersionCheckConfig.apiClass = ((ApiClassProvider) VersionCheckConfig.appContext).getApiClass();
        else {
            VersionCheckConfig.apiClass = VersionCheckApi.class;
        }

        // ServerConfig values are copied here, so changing ServerConfig afterwards does not affect
        // ApiConfig.
        ApiConfig.eresConfig = this;
        ApiConfig.path = ServerConfig.walletServerName;
        ApiConfig.rdcPath = ServerConfig.siteName;
        ApiConfig.host = ServerConfig.host;
        ApiConfig.alternateHost = ServerConfig.devHost;
        ApiConfig.scheme = ServerConfig.scheme;
        // registry.url, when set, points the api at that scheme and host
        String registryUrl = System.getProperty("registry.url");
        if (registryUrl != null) {
            Uri registry = Uri.parse(registryUrl);
            ApiConfig.scheme = registry.getScheme();
            // Both hosts get the authority, so a value with host and port sends primary and
            // alternate traffic to that same host and port.
            ApiConfig.host = ApiConfig.alternateHost = registry.getEncodedAuthority();
        }


        MobileNumberStore.init(this);
    }
}
