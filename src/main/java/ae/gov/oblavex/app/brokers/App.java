/*
 * Application singleton that configures the app at startup and then serves as the host that the
 * contract, analytics, drawer and download libraries call back into. onCreate sets the static
 * endpoint settings, registers the contract screen classes, sets up the analytics trackers, starts
 * the lookup and document fetches and requests remote config, whose values applyRemoteConfig
 * copies into the download options. At run time, static helpers and overridden callbacks reach the
 * app through getInstance. The logged-in user lives in UserSessionManager: saveUser and the logout
 * menu item set or clear it, and isLoggedIn, getBrokerInfo and trackScreen read it back. File
 * downloads resolve into a documents folder, and a file that already exists there is opened
 * without being fetched again.
 */
package ae.gov.oblavex.app.brokers;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.analytics.AnalyticsHost;
import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.crashlytics.CrashlyticsTracker;
import ae.evdevio.android.analytics.trackers.AnswersTracker;
import ae.evdevio.android.analytics.trackers.FirebaseTracker;
import ae.evdevio.android.analytics2.AnalyticsTracker;
import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.callback.ContextProvider;
import ae.evdevio.android.framework.callback.MessageCallback;
import ae.evdevio.android.framework.dashboarddrawer.widget.NavigationWidget;
import ae.evdevio.android.framework.files.FileDownloader;
import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.LanguageHelper;
import ae.evdevio.android.happinessmeter.FeedbackLauncher;
import ae.evdevio.android.rest.link.LinkLifecycleCallbacks;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.BrokerInfo;
import ae.evdevio.usc.api.ApiUtil;
import ae.evdevio.usc.api.UscService;
import ae.evdevio.usc.api.UscApiConfig;
import ae.evdevio.usc.Options;
import ae.evdevio.usc.controllers.ActionCallback;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.controllers.InstanceHolder;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.util.DocumentUtils;
import ae.gov.oblavex.app.brokers.activities.DashBoardActivity;
import ae.gov.oblavex.app.brokers.activities.HomeActivity;
import ae.gov.oblavex.app.brokers.activities.LoginActivity;
import ae.gov.oblavex.app.brokers.activities.QRActivity;
import ae.gov.oblavex.app.brokers.activities.contract.BlockEditorActivity;
import ae.gov.oblavex.app.brokers.activities.contract.BuyerSelectorActivity;
import ae.gov.oblavex.app.brokers.activities.contract.DocumentEditorActivity;
import ae.gov.oblavex.app.brokers.activities.contract.FindContractsActivity;
import ae.gov.oblavex.app.brokers.activities.contract.MyContractsActivity;
import ae.gov.oblavex.app.brokers.activities.contract.NewContractActivity;
import ae.gov.oblavex.app.brokers.activities.contract.PropertyCertificatePickerActivity;
import ae.gov.oblavex.app.brokers.api.ApiConfig;
import ae.gov.oblavex.app.brokers.api.BrokerApi;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.GenerateTokenTask;
import ae.gov.oblavex.app.brokers.task.QrCodeTask;
import ae.gov.oblavex.app.brokers.task.VerifyTokenTask;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BooleanResponse;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserProfileDelegate;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.gov.oblavex.app.brokers.fragments.CertificateSelectorFragment;
import ae.gov.oblavex.app.brokers.widget.BrokerCardWidget;
import ae.gov.oblavex.app.developers.lib.DeveloperApp;
import ae.gov.oblavex.app.developers.lib.activities.BaseDrawerActivity;
import ae.gov.oblavex.app.developers.lib.activities.ContactUsActivity;
import ae.gov.oblavex.app.developers.lib.api.DeveloperApiConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class App extends DeveloperApp implements AnalyticsHost, ContextProvider,
        NavigationWidget.NavigationListener, UscApplication {

    /**
     * Public and never assigned in this class; other code fills and reads it.
     */
    public BrokerApi brokerApi;
    /**
     * Public and never assigned in this class; it is unrelated to the static areaLookups() method
     * of the same name.
     */
    public List<AreaLookup> areaLookups;
    /**
     * Built on first use by getApi and then reused.
     */
    private UscService uscService;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // before any activity is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The in-memory session is set before serialization, so it keeps the new user even when the
     * write below throws and only prints the stack trace. With a null argument the analytics user
     * id stays unchanged, but a serialized null reference is still encoded and saved. The object
     * is written with Java serialization and Base64.DEFAULT, which inserts line breaks into the
     * saved string.
     */
    public static void saveUser(UserProfile brokerNumber) {
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        if (brokerNumber != null) {
            Analytics.setUserId("" + brokerNumber.getBrokerNumber());
        }
        sessionManager.user = brokerNumber;
        try {
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(s);
            o.writeObject(brokerNumber);
            o.close();
            final String data = new String(Base64.encode(s.toByteArray(), Base64.DEFAULT));
            App.getInstance().saveUserName(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the caller is already HomeActivity, no intent is sent and the action id goes straight
     * to onProgressChanged. Otherwise HomeActivity is reused through CLEAR_TOP plus SINGLE_TOP and
     * receives the id as HOME_EXTRAS. The caller finishes afterwards unless it is
     * DashBoardActivity, which stays in the back stack.
     */
    public static void navigateHome(Activity context, int actionId) {
        if (!(context instanceof HomeActivity)) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("HOME_EXTRAS", actionId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            if (!(context instanceof DashBoardActivity)) {
                context.finish();
            }
        } else {
            HomeActivity home = (HomeActivity) context;
            home.onProgressChanged(actionId);
        }
    }

    /**
     * A null or whitespace-only address does nothing. Otherwise a chooser opens for an RFC 822
     * mail with the app name as subject.
     */
    public static void sendEmail(String email, Activity context) {
        if (email != null && !email.trim().isEmpty()) {
            ShareCompat.IntentBuilder emailIntentBuilder = ShareCompat.IntentBuilder.from(context);
            emailIntentBuilder.setType("message/rfc822");
            emailIntentBuilder.addEmailTo(email);
            emailIntentBuilder.setSubject(context.getString(R.string.app_name));
            emailIntentBuilder.setChooserTitle(R.string.send_email);
            emailIntentBuilder.startChooser();
        }
    }

    // Applies the fetched remote config values to the geo server and contract download settings.
    static void applyRemoteConfig(App app) {
        try {
            BrokerConstants.PRIVATE_IP_ADDRESS = app.remoteConfig.getString("geo_server", "configns:firebase");
            String enabled = app.remoteConfig.getString("contract_download_enable", "configns:firebase");
            String types = app.remoteConfig.getString("contract_download_types", "configns:firebase");
            String statuses = app.remoteConfig.getString("contract_download_status", "configns:firebase");
            String userTypes = app.remoteConfig.getString("contract_download_user_type", "configns:firebase");
            // The download switch is on only when the value is non-blank and equals "true"
            // ignoring case, so "TRUE" enables it while "yes" or a blank value disables it.
            if (!TextUtils2.isBlank(enabled, false)) {
                Options.Values.enabled = "true".equalsIgnoreCase(enabled);
            } else {
                Options.Values.enabled = false;
            }
            // Each list is a comma-separated string of integers, parsed by parseIds, where bad
            // entries are dropped instead of failing the whole list.
            Options.Values.statusCodes = parseIds(statuses);
            Options.Values.typeCodes = parseIds(types);
            Options.Values.roleCodes = parseIds(userTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(String url, Activity context2) {
        if (url != null && !url.trim().isEmpty()) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse(url));
            context2.startActivity(openUrl);
        }
    }

    /**
     * Null or blank input yields an empty array, never null. Entries are not trimmed, so "3,
     * 5,x,7" gives [3, 7]: " 5" and "x" both throw on parseInt and are skipped silently.
     */
    static Integer[] parseIds(String loggedBrokerPrefIds) {
        if (loggedBrokerPrefIds == null || TextUtils2.isBlank(loggedBrokerPrefIds, true))
            return new Integer[0];
        String[] ids = loggedBrokerPrefIds.split(",");
        List<Integer> intIds = new ArrayList<>();
        for (String id : ids) {
            try {
                intIds.add(Integer.parseInt(id));
            } catch (Exception e) {
                //ignore
            }
        }
        return intIds.toArray(new Integer[intIds.size()]);
    }

    /**
     * Casts the base class's shared instance, so it only works once that instance has been set to
     * this App.
     */
    public static App getInstance() {
        return (App) BaseApplication.instance;
    }

    /** The app, under the other names its screens ask for it by. */
    public static App getApp() {
        return getInstance();
    }

    /**
     * Returns the same singleton as getInstance, not the areaLookups list field.
     */
    public static App areaLookups() {
        return getInstance();
    }

    public static UserSessionManager getSessionManager() {
        return UserSessionManager.getInstance();
    }

    /**
     * Needs a loaded user: isLoggedIn shows that loadUser can return null, and this call
     * dereferences the result without a check.
     */
    public static Integer getSsoAccountId() {
        return UserSessionManager.getInstance().loadUser().getSSOAccountId();
    }


    /**
     * Creates the folder on external storage on first use and ignores the result of mkdirs, so the
     * returned folder may still be missing.
     */
    public static File getEcardsDirectory() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DubaiBrokers/ECards");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    public static File getPermitDocumentsDirectory() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DubaiBrokers/PermitDocuments");
        if (!file.exists()) file.mkdirs();
        return file;
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final View createBrokerView(Context context, BrokerParty broker) {
        BrokerCardWidget view = new BrokerCardWidget(context);
        view.setBroker(broker);
        return view;
    }

    @Override
    public final void register(AnalyticsManager analyticsManager) {
        registerActivityLifecycleCallbacks(analyticsManager.getLifecycleCallbacks());
    }

    /**
     * Same as the five-argument form with no subfolder and without clearing the folder.
     */
    @Override
    public final void downloadFile(Context context, String url, DocumentUtils.DocumentOpenCallback callback) {
        downloadFile(context, url, callback, null, false);
    }

    /**
     * The downloader reports through its message callback. onInfo carries a local file path, which
     * goes to the caller's callback or, when there is none, straight to FileOpener. onWarning
     * shows a failure toast whatever its message says and tells the callback that the document is
     * unavailable.
     */
    public final void downloadFile(Context context, String url, final DocumentUtils.DocumentOpenCallback callback, final String parent, boolean clean) {
        FileDownloader downloader = new FileDownloader(new ContextProvider() {
            @Override
            public final Context getContext2() {
                return context;
            }
        }, new MessageCallback() {
            @Override
            public final void onInfo(final String message) {
                if (callback != null) {
                    callback.onOpenLocal(context, message);
                } else {
                    FileOpener.openFile(context, message);
                }
            }

            @Override
            public final void onWarning(String message) {
                DialogUtils.showToast(context, R.string.download_file_failed);
                if (callback != null) {
                    callback.onDocumentUnavailable();
                }
            }
        });
        downloader.createProgressDialogForHost(true);
        File dir = new File(getDocsDirectory());
        // An optional subfolder of the documents folder keeps downloads separate by group; clean
        // empties that folder before the lookup, which forces a fresh download.
        if (parent != null) {
            dir = new File(dir, parent);
            if (!dir.exists()) dir.mkdirs();
        }
        if (clean) {
            FileOpener.clearDirectory(dir);
        }
        // notificationTitle holds the target folder path, and the local file below is resolved
        // against it.
        downloader.notificationTitle = dir.getAbsolutePath();
        downloader.setUrl(url);
        // An empty URL ends the method here after the folder setup, with neither callback fired.
        if (!TextUtils.isEmpty(url)) {
            // The name keeps its leading slash and drops any query. For ".../docs/report.pdf?v=2"
            // this gives "/report.pdf", which java.io.File resolves inside the folder. A slash at
            // index 0 or none at all, or a last segment without a dot, leaves the name empty.
            int slash = url.lastIndexOf("/");
            String fileName = "";
            if (slash > 0) {
                fileName = url.substring(slash);
                int question = fileName.indexOf("?");
                if (question > 0) {
                    fileName = fileName.substring(0, question);
                }
                if (!fileName.contains(".")) fileName = "";
            }
            // A missing name is reported as a warning, so the user sees the failure toast.
            if (TextUtils.isEmpty(downloader.notificationTitle) || TextUtils.isEmpty(fileName)) {
                downloader.listener.onWarning("Empty file");
            } else {
                File file = new File(downloader.notificationTitle, fileName);
                // A file that is already present is handed over at once as a cached copy. Only a
                // missing file triggers the permission check and the network download.
                if (file.exists()) {
                    if (downloader.listener != null) {
                        downloader.listener.onInfo(file.getAbsolutePath());
                    }
                } else {
                    downloader.checkPermissionAndDownload();
                }
            }
        }
    }

    @Override
    public final void loadImage(final Context context, final String url, final ImageView view) {
        // A null view skips loading. Posting to the view's queue runs the task on the UI thread
        // once the view can handle messages.
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public final void run() {
                    new QrCodeTask(context, view).executeTask(url);
                }
            });
        }
    }

    /**
     * Opens the QR screen with the code and the display flag. The stacking transition applies only
     * when the context is an Activity, because only an Activity can override its transition.
     */
    @Override
    public final void setFlag(Context context, String code, boolean isFlag) {
        Intent intent = new Intent(context, QRActivity.class);
        intent.putExtra(QRActivity.EXTRA_IMAGE_KEY, code);
        intent.putExtra(QRActivity.EXTRA_SHOW_DATA, isFlag);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);
        }
    }

    /**
     * Verifies the code and data pair on the server and cannot be cancelled. A true response calls
     * onSuccess, a false one or a task failure calls onFailure, and a null response on success
     * calls neither.
     */
    @Override
    public final void executeRequest(String code, String data, final ActionCallback callback) {
        VerifyTokenTask task = new VerifyTokenTask(this);
        task.cancellable = false;
        task.callWith(
                new ApiTask.DefaultResultHandler() {
                    @Override
                    public final void onSuccess(BaseResponse response, ApiTask task) {
                        BooleanResponse resp = (BooleanResponse) response;
                        if (resp != null && callback != null) {
                            if (resp.getResponse()) {
                                callback.onSuccess();
                                return;
                            }
                            callback.onFailure();
                        }
                    }

                    @Override
                    public final void onFailure(BaseResponse response, ApiTask task) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                },
                new VerifyTokenRequest(code, data)
        );
    }

    /**
     * Events and screens share one path, so the logged-in broker number gets added to both.
     */
    @Override
    public final void trackEvent(String category, String action, Map<String, String> params) {
        trackScreen(category, action, params);
    }

    /**
     * Returns true for every item handled here. Items that are not handled, and Logout inside the
     * developers library's drawer, go to the superclass.
     */
    @Override
    public final boolean onNavItemSelected(Activity context1, int navigationId, View selectedItem) {
        switch (navigationId) {
            case R.id.mnu_find_contract:
                startActivityUnlessCurrent(context1, FindContractsActivity.class);
                return true;
            case R.id.mnu_dashboard:
                if (!(context1 instanceof DashBoardActivity)) {
                    // The intent is started from the application context, which is why NEW_TASK is
                    // needed; CLEAR_TASK removes every screen beneath the dashboard.
                    Intent home1 = new Intent(context1, DashBoardActivity.class);
                    home1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(home1);
                    context1.finish();
                }
                return true;
            case R.id.mnu_validate_cert:
                CertificateSelectorFragment selector = new CertificateSelectorFragment();
                if (context1 instanceof android.support.v4.app.FragmentActivity) {
                    selector.show(((android.support.v4.app.FragmentActivity) context1).getSupportFragmentManager(), "cert_type_selector");
                }
                return true;
            case R.id.mnu_logout:
                if (context1 instanceof BaseDrawerActivity) break; // the investor's Logout, the same id in his menu: the developers lib signs him out
                // Clearing the in-memory user and the saved copy together logs the user out in
                // both places. If only the memory were cleared, the saved user would come back the
                // next time the session loads.
                UserSessionManager sessionManager = UserSessionManager.getInstance();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    App.getInstance().trackScreen("Login", "Logout", params);
                    Analytics.setUserId("");
                } catch (Exception e) {
                    // tracking failures must not block the logout
                }
                sessionManager.user = null;
                App.getInstance().saveUserName(null);
                // HomeActivity restarts in a fresh task, so the back button cannot return to
                // screens that need a login.
                Intent home = new Intent(context1, HomeActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                context1.finish();
                return true;
            // Both menu ids open the same bottom-bar tab.
            case R.id.mnu_all:
            case R.id.mnu_brokers:
                navigateHome(context1, R.id.bottom_bar_all);
                return true;
            case R.id.mnu_by_project:
                navigateHome(context1, R.id.bottom_bar_projects);
                return true;
            case R.id.mnu_offices:
                navigateHome(context1, R.id.bottom_bar_offices);
                return true;
            case R.id.mnu_by_area:
                navigateHome(context1, R.id.bottom_bar_area);
                return true;
            case R.id.mnu_group_a:
                navigateHome(context1, R.id.bottom_bar_group);
                return true;
            case R.id.mnu_nationals:
                navigateHome(context1, R.id.bottom_bar_nationals);
                return true;
            case R.id.mnu_contact_us:
                startActivityUnlessCurrent(context1, ContactUsActivity.class);
                return true;
            case R.id.mnu_login:
                startActivityUnlessCurrent(context1, LoginActivity.class);
                return true;
            case R.id.mnu_happiness:
                // When the current layout has no launch view, the launcher wraps the content in
                // its own layout. After attach, the launch view is looked up again and clicked to
                // open the feedback screen.
                FeedbackLauncher feedback = FeedbackLauncher.create(context1);
                if (context1.findViewById(R.id.hm_launch_view) == null) {
                    feedback.wrapLayoutId = R.layout.activity_hm;
                    feedback.wrapContent = true;
                }
                feedback.attach();
                feedback.onClick(context1.findViewById(R.id.hm_launch_view));
                return true;
            case R.id.mnu_lang:
                // Switches to the other of the two languages, based on whether the current locale
                // is Arabic.
                LanguageHelper.setLanguage(isArabicLocale() ? LanguageHelper.Languages.ENGLISH : LanguageHelper.Languages.ARABIC, getApplicationContext(), true);
                return true;
        }
        return super.onNavItemSelected(context1, navigationId, selectedItem); // the developers lib's own menu items
    }

    @Override
    public final void logMessage(String message) {
        GenerateTokenTask task = new GenerateTokenTask(this);
        task.cancellable = false;
        task.callWith(
                new ApiTask.DefaultResultHandler() {
                    @Override
                    public final void onSuccess(BaseResponse response, ApiTask task) {

                    }

                    @Override
                    public final void onFailure(BaseResponse response, ApiTask task) {
                    }
                }, new GenerateTokenRequest(message)
        );
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install goes after super, because it needs the attached base context to load
        // the secondary dex files before other classes are used.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void logWarning(String message) {
        Analytics.trackScreen(message);
    }

    @Override
    public final void trackScreen(String category, String action, Map<String, String> params) {
        if (isLoggedIn()) {
            if (params == null) {
                params = new TreeMap<>();
            }
            params.put("logged_broker", "" + getBrokerInfo().getBrokerNumber());
        }
        Analytics.trackEvent(category, action, params);
    }

    @Override
    public final void dial(String phone) {
        if (phone != null && !phone.trim().isEmpty()) {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + phone));
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dial);
        }
    }

    public final boolean isLoggedIn() {
        return UserSessionManager.getInstance().loadUser() != null;
    }

    private FileDownloader fileDownloader;

    /**
     * Created on first use and shared afterwards. Unlike the five-argument downloadFile, it has no
     * caller callback and always opens the finished file itself.
     */
    public final FileDownloader getFileDownloader() {
        if (fileDownloader == null) {
            fileDownloader = new FileDownloader(this, new MessageCallback() {
                @Override
                public final void onInfo(final String message) {
                    FileOpener.openFile(getApplicationContext(), message);
                }

                @Override
                public final void onWarning(String message) {
                    DialogUtils.showToast(getApplicationContext(), R.string.download_file_failed);
                }
            });
        }
        return fileDownloader;
    }

    /**
     * Uses the app-specific external files folder, creating it if needed. The returned path ends
     * with "/", so callers can append file names directly.
     */
    public final String getDocsDirectory() {
        File docs = new File(getExternalFilesDir(null).getAbsolutePath() + "/USC/Docs/");
        if (!docs.exists()) docs.mkdirs();
        return docs.getAbsolutePath() + "/";
    }

    /**
     * Assigned in onCreate and read by applyRemoteConfig.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    @Override
    public final Context getContext2() {
        return getApplicationContext();
    }

    @Override
    public final UscService getApi() {
        if (uscService == null) {
            uscService = ApiUtil.createService();
        }
        return uscService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first, so failures in the configuration below are reported.
        Fabric.with(this, new Crashlytics(), new Answers());
        ApiConfig.eresConfig = this;
        ApiConfig.DefaultEndpoint.path = "PropertiesWallet.Mobile.Server";
        ApiConfig.DefaultEndpoint.host = "api.registry-portal.example";
        ApiConfig.DefaultEndpoint.scheme = "https";
        ApiConfig.RtMobileEndpoint.scheme = "https";
        ApiConfig.RtMobileEndpoint.host = "api.registry-portal.example";
        ApiConfig.RtMobileEndpoint.path = "RT.Mobile.Site";
        ApiConfig.TrakheesiEndpoint.scheme = "https";
        ApiConfig.TrakheesiEndpoint.host = "api.registry-portal.example";
        ApiConfig.TrakheesiEndpoint.path = "Trakheesi.Mobile.Server";
        DeveloperApiConfig.path = "PropertiesWallet.Mobile.Server";
        DeveloperApiConfig.host = "api.registry-portal.example";
        DeveloperApiConfig.alternateHost = "api.registry-portal.example";
        DeveloperApiConfig.scheme = "https";
        UscApiConfig.trakheesiScheme = "https";
        UscApiConfig.trakheesiHost = "api.registry-portal.example";
        UscApiConfig.trakheesiPath = "Trakheesi.Mobile.Server";
        UscApiConfig.contractsScheme = "https";
        UscApiConfig.contractsHost = "api.registry-portal.example";
        UscApiConfig.contractsPath = "UnifiedContracts.MobileServer_F";
        // Runs after every default has been assigned, so the system-property override replaces
        // those defaults.
        pointAtRegistry();
        // The contract library reaches this app through UscApiConfig.app, and the class fields
        // below tell it which screens to open.
        UscApiConfig.app = this;
        ActivityClasses.buyerSelector = BuyerSelectorActivity.class;
        ActivityClasses.newContract = NewContractActivity.class;
        ActivityClasses.blockEditor = BlockEditorActivity.class;
        ActivityClasses.propertyCertificatePicker = PropertyCertificatePickerActivity.class;
        ActivityClasses.myContracts = MyContractsActivity.class;
        ActivityClasses.documentEditor = DocumentEditorActivity.class;
        ActivityClasses.detailsScreen = UscExtensions.detailsScreen;
        ActivityClasses.partyScreen = UscExtensions.partyScreen;
        ActivityClasses.paymentScreen = UscExtensions.paymentScreen;
        ActivityClasses.unitScreen = UscExtensions.unitScreen;
        ActivityClasses.previewScreen = UscExtensions.previewScreen;
        ActivityClasses.attachmentScreen = UscExtensions.attachmentScreen;
        // Trackers are added before the host is set, so later analytics calls go to every tracker
        // and can call back into this app.
        Analytics.setTracker(new HappinessScreenTracker());
        Analytics.getTrackers().addTracker(new AnalyticsTracker());
        Analytics.getTrackers().addTracker(new AnswersTracker());
        Analytics.getTrackers().addTracker(new CrashlyticsTracker());
        Analytics.getTrackers().addTracker(new FirebaseTracker());
        Analytics.setHost(this);
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
        }
        // Starts a fetch of each lookup list at startup; contract screens can later read the lists
        // from this cache.
        LookupCache cache = LookupCache.getInstance(this);
        cache.fetchAndCache("wallet_property_types");
        cache.fetchAndCache("wallet_property_usage_types");
        cache.fetchAndCache("COUNTRIES");
        cache.fetchAndCache("BANKS");
        cache.fetchAndCache("peson_document_types");
        cache.fetchAndCache("payment_methods");
        cache.fetchAndCache("liscense_source_types");
        cache.fetchAndCache("PASSPORT_TYPES");
        cache.fetchAndCache("diabled_card_source");
        cache.fetchAndCache("work_types");
        cache.fetchAndCache("preferred_contact_language");
        cache.fetchAndCache("emergency_contact_relation_types");
        cache.fetchAndCache("AUTHORITY_TYPES");
        cache.fetchAndCache("LICENSE_TYPES");
        cache.fetchAndCache("EMIRATES");

        DocumentController controller = DocumentController.getInstance(this);
        controller.fetchDocuments(DocumentController.DocumentLookup.PERSONS);
        controller.fetchDocuments(DocumentController.DocumentLookup.AUTHORITIES);
        controller.fetchDocuments(DocumentController.DocumentLookup.SELL_PROCEDURE);
        controller.fetchDocuments(DocumentController.DocumentLookup.DELAYED_SELL_PROCEDURE);
        controller.fetchDocuments(DocumentController.DocumentLookup.SELL_DEVELOPMENT_PROCEDURE);

        // Runs a trial conversion of an empty Contract. Compressed transport stays on only when
        // that conversion succeeds.
        try {
            Contract.toTransportData(new Contract());
            Contract.GZipStream = true;
        } catch (Exception ex) {
            Contract.GZipStream = false;
        }

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder configSetting = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        configSetting.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings settings = configSetting.build();
        // Developer mode is off, so the fetch below follows the library's normal fetch throttling.
        remoteConfig.setConfigSettings(settings);

        // The fetched values are applied once the completion listener runs, so until then the
        // download options keep their previous values.
        remoteConfig.fetch(-1L).addOnCompleteListener(new RemoteConfigFetchListener(this));

        registerActivityLifecycleCallbacks(new LinkLifecycleCallbacks());

    }

    /**
     * Points every host set in {@link #onCreate()} at the scheme and host of the system property registry.url,
     * when it is set; the paths stay.
     */
    private static void pointAtRegistry() {
        // A null property leaves every setting from onCreate untouched.
        String url = System.getProperty("registry.url");
        if (url == null) return;
        Uri at = Uri.parse(url);
        ApiConfig.DefaultEndpoint.scheme = ApiConfig.RtMobileEndpoint.scheme = ApiConfig.TrakheesiEndpoint.scheme = at.getScheme();
        // Hosts take the encoded authority, so a port survives. A URL with scheme https and
        // authority host:8443 sets every scheme to https and every host to host:8443, and its path
        // is ignored.
        ApiConfig.DefaultEndpoint.host = ApiConfig.RtMobileEndpoint.host = ApiConfig.TrakheesiEndpoint.host = at.getEncodedAuthority();
        DeveloperApiConfig.scheme = UscApiConfig.trakheesiScheme = UscApiConfig.contractsScheme = at.getScheme();
        DeveloperApiConfig.host = DeveloperApiConfig.alternateHost = at.getEncodedAuthority();
        UscApiConfig.trakheesiHost = UscApiConfig.contractsHost = at.getEncodedAuthority();
    }

    @Override
    public final BrokerInfo getBrokerInfo() {
        if (getSessionManager() != null && isLoggedIn()) {
            if (getSessionManager().loadUser() instanceof BrokerInfo) {
                return (BrokerInfo) getSessionManager().loadUser();
            } else {
                return new UserProfileDelegate(getSessionManager().loadUser());
            }
        }
        return null;
    }
}
