/*
 * Drives the Brokers app end to end under Robolectric through one AppScreens helper, which
 * launches screens, taps views by id, lets the UI settle and reads back the shown texts or the
 * activity now on top. The app's API calls go to the test registry; the first test checks that
 * four endpoint hosts all match the registry's authority. savedUser stores a broker fetched from
 * the registry and then drops the in-memory user, so the next launch must restore the session from
 * storage. Tests that need a logged-in broker call savedUser before launching, and loggedOut
 * clears the static user after each test.
 */
package ae.gov.oblavex.app.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.api.UscApiConfig;
import ae.gov.oblavex.app.brokers.activities.BasePermitDocumentActivity;
import ae.gov.oblavex.app.brokers.activities.DashBoardActivity;
import ae.gov.oblavex.app.brokers.activities.HomeActivity;
import ae.gov.oblavex.app.brokers.activities.LoginActivity;
import ae.gov.oblavex.app.brokers.activities.NewPermitResultActivity;
import ae.gov.oblavex.app.brokers.activities.PermitsActivity;
import ae.gov.oblavex.app.brokers.activities.contract.FindContractsActivity;
import ae.gov.oblavex.app.brokers.api.ApiConfig;
import ae.gov.oblavex.app.brokers.api.ApiUtil;
import ae.gov.oblavex.app.brokers.entity.PermitDetails;
import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.request.TokenLoginRequest;
import ae.gov.oblavex.app.brokers.entity.user.UserFactory;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.gov.oblavex.app.brokers.fragments.OfficeListFragment;
import ae.gov.oblavex.app.brokers.widget.DocUploadContainer;
import ae.gov.oblavex.app.developers.lib.activities.ContactUsActivity;
import ae.gov.oblavex.app.developers.lib.api.DeveloperApiConfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import registry.TestRegistry;

/** The Brokers app from its start, as the phone runs it, against the registry's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrokersAppTest {
    /**
     * The full mobile number goes to the broker lookup and to token requests, while the login test
     * types only what follows its first three characters ("1234567").
     */
    static final String MOBILE = "0501234567";
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own screen stack
     * and its own record of intents sent outside the app.
     */
    final AppScreens screens = new AppScreens();

    /** Each test leaves the app logged out: the session is kept in a static, which outlives the test's app. */
    @After
    public void loggedOut() {
        UserSessionManager.getInstance().user = null;
    }

    /** Logs broker 1001 in as a former session did: the user is saved, the new process has none in memory. */
    static void savedUser() {
        TokenLoginRequest byMobile = new TokenLoginRequest(MOBILE);
        // The broker is looked up on the registry by the full mobile number, and UserFactory turns
        // the response into the user that App.saveUser stores.
        App.saveUser(UserFactory.create(ApiUtil.createBrokerApi().getBrokerByMobile(byMobile).getResponse()));
        UserSessionManager.getInstance().user = null;
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as EditText;
     * an id missing from the screen fails with a NullPointerException.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void appStartsOnTheRegistryAndOpensHomeOrTheSavedUsersDashboard() {
        // getEncodedAuthority keeps host and port, so each endpoint below must match the
        // registry's port as well as its name.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        String host = Uri.parse(TestRegistry.url()).getEncodedAuthority();
        assertEquals(host, ApiConfig.DefaultEndpoint.host);
        assertEquals(host, ApiConfig.TrakheesiEndpoint.host);
        assertEquals(host, DeveloperApiConfig.host);
        assertEquals(host, UscApiConfig.contractsHost);

        // With no saved user the launch opens home; after savedUser the same launch goes to the
        // dashboard, which must show the broker's name.
        assertTrue(screens.launch() instanceof HomeActivity);
        savedUser();
        Activity dashboard = screens.launch();
        assertTrue(dashboard instanceof DashBoardActivity);
        assertTrue(screens.texts().contains("Ahmed Saeed Al Falasi"));
    }

    @Test
    public void searchOnHomeListsTheMatchingBrokers() {
        Activity home = screens.launch();
        // The query "al" must match exactly two brokers, one per page of the details pager.
        type(home, R.id.home_search_text, "al");
        screens.tap(R.id.home_search_go);
        ViewPager pager = (ViewPager) home.findViewById(R.id.details_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(screens.texts().contains("Ahmed Saeed Al Falasi"));
        // The second broker's name is only looked for after switching pages and settling, because
        // the pager builds that page when it is shown.
        pager.setCurrentItem(1);
        screens.settle();
        assertTrue(screens.texts().contains("Omar Khalfan Al Suwaidi"));
    }

    @Test
    public void tokenLoginOpensTheDashboard() {
        // An explicit intent opens the login screen directly, without going through the launcher
        // screen.
        Activity login = screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.fw_mobile_num, MOBILE.substring(3));
        screens.tap(R.id.btn_login);
        // the registry texts the code; a resend's answer shows it
        String token = JsonUtils.gson.toJsonTree(ApiUtil.createBrokerApi().generateToken(new GenerateTokenRequest(MOBILE))
                .getResponse()).getAsJsonObject().get("Value").getAsString();
        // The wrong code is chosen so that it can never equal the real one: "000000" when the
        // token is "999999", and "999999" otherwise.
        type(login, R.id.token, "999999".equals(token) ? "000000" : "999999");
        // A rejected code must leave the login screen on top and store no user.
        assertTrue(screens.tap(R.id.login_verify) instanceof LoginActivity);
        assertNull(UserSessionManager.getInstance().loadUser());
        type(login, R.id.token, token);
        assertTrue(screens.tap(R.id.login_verify) instanceof DashBoardActivity);
        // A verified login must also set the SSO account id the app reports.
        assertEquals(Integer.valueOf(20001), App.getSsoAccountId());
    }

    @Test
    public void sideMenuOpensItsScreensAndLogoutClearsTheUser() {
        savedUser();
        screens.launch();
        // Each menu tap returns the screen it opened, and back returns to the dashboard so the
        // next menu item can be tapped there.
        assertTrue(screens.tap(R.id.mnu_find_contract) instanceof FindContractsActivity);
        screens.back();
        assertTrue(screens.tap(R.id.mnu_contact_us) instanceof ContactUsActivity);
        screens.back();
        // The offices item reuses HomeActivity and shows the office list fragment in its
        // container.
        HomeActivity home = (HomeActivity) screens.tap(R.id.mnu_offices);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof OfficeListFragment);
        screens.back();
        assertTrue(screens.tap(R.id.mnu_logout) instanceof HomeActivity);
        assertNull(UserSessionManager.getInstance().loadUser());
        // Logout must clear both the loaded user and the "user" entry of the private "user"
        // preferences (mode 0).
        assertNull(App.getApp().getSharedPreferences("user", 0).getString("user", null));
        // Once logged out, the menu offers login in place of the broker's items.
        assertTrue(screens.tap(R.id.mnu_login) instanceof LoginActivity);
    }

    @Test
    public void languageSwitchShowsTheScreenAndTheOneBehindItInTheNewLanguage() {
        screens.launch();
        screens.tap(R.id.mnu_contact_us);
        screens.tap(R.id.mnu_lang);
        // Switching language on the contact screen must turn that window's layout right-to-left.
        assertTrue(screens.current().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        screens.back();
        // The home screen behind must already show the broker's name in Arabic after back, so the
        // switch reaches screens below the top one; the texts are the failure message.
        assertTrue(screens.texts(), screens.texts().contains("أحمد سعيد الفلاسي"));
        screens.tap(R.id.mnu_lang);
        assertTrue(screens.texts(), screens.texts().contains("Ahmed Saeed Al Falasi"));
    }

    @Test
    public void byAreaMapDrawsTheRegistrysAreasATapListsItsBrokersAndBackShowsThemAgain() {
        HomeActivity home = (HomeActivity) screens.launch();
        screens.tap(R.id.bottom_bar_area);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) home.findViewById(R.id.emap_view_map)).getMapAsync(map::set);
        // getMapAsync hands the map to a callback and the test reads it right away, so it expects
        // the callback to have run within the call; the map must carry one polygon per registry
        // area.
        assertEquals(4, map.get().getPolygons().size());
        // The clicked point must fall inside one of the areas, whose name and brokers then show.
        map.get().performMapClick(new LatLng(25.2, 55.34));
        screens.settle();
        assertTrue(screens.texts().contains("Al Khairan First"));
        assertTrue(screens.texts().contains("Ahmed Saeed Al Falasi"));
        home.getSupportFragmentManager().popBackStackImmediate(); // the back key pops the screen's back stack first
        screens.settle();
        RecyclerView shown = (RecyclerView) home.findViewById(R.id.areas_recycler);
        // After the pop, the area list must be back with the same four areas the map drew.
        assertTrue(shown.getAdapter() != null && shown.getAdapter().getItemCount() == 4);
    }

    @Test
    public void newPermitIsSavedThenListedFirst() throws Exception {
        savedUser();
        screens.launch();
        screens.tap(R.id.mnu_new_permits);
        screens.tap(R.id.mnu_sms);
        // Each tap returns the screen it opened, so the category tap hands the advert screen
        // straight to type.
        type(screens.tap(R.id.permit_cat_company_service), R.id.permit_advert_text, "Creek Vista 2BR, AED 1.85M");
        BasePermitDocumentActivity documents = (BasePermitDocumentActivity) screens.tap(R.id.btn_next);
        // Without the required document, Next must keep the same documents screen instance on top.
        assertEquals("a required document is missing", documents, screens.tap(R.id.btn_next));
        // the picture the user picked for the undertaking letter, as the crop screen hands it back
        ViewGroup rows = (ViewGroup) documents.findViewById(R.id.img_data_container);
        File picture = new File(documents.getCacheDir(), "undertaking.jpg");
        // Two bytes in a .jpg file are enough here, since the upload row gets only the file's
        // path.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
        ((DocUploadContainer) rows.getChildAt(0)).addDocument(picture.getPath(), false);
        // With the document in the first row, Next must save the permit and end on the permit
        // list.
        assertTrue(screens.tap(R.id.btn_next) instanceof PermitsActivity);
        // The result screen is still found among the opened screens, and its intent carries the
        // saved permit under "PERMIT_RESULT".
        PermitDetails saved = (PermitDetails) screens.find(NewPermitResultActivity.class).getIntent()
                .getSerializableExtra("PERMIT_RESULT");
        TextView first = (TextView) screens.current().findViewById(R.id.permit_item_number);
        // The first row of the list must show the saved permit's number, which proves the newest
        // permit is listed first.
        assertEquals(saved.getPermitNumber(), first.getText().toString());
        assertTrue(screens.texts().contains("SMS/Company Service"));
    }

    @Test
    public void dashboardShowsTheQrCodeOfTheBrokersCard() throws Exception {
        savedUser();
        ImageView qr = (ImageView) screens.launch().findViewById(R.id.img_qr_code_image);
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // The bitmap's ARGB pixels are copied row by row, with the image width as stride, into the
        // array that ZXing's luminance source reads.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The decoded text must be a card validation URL for broker 1001; the code itself is the
        // failure message.
        assertTrue(code, code.endsWith("/BrokerCard/Validate?brokernumber=1001"));
        screens.tap(R.id.img_qr_code_image);
        // Tapping the code must send an intent outside the app, and the first one recorded must
        // carry that same URL as its data.
        assertEquals(Uri.parse(code), screens.outside.get(0).getData());
    }
}
