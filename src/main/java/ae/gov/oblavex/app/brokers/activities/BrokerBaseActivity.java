/*
 * Shared base for the broker screens, built on the dashboard drawer activity. Its onCreate sets
 * the global menu items from the app's login state and wires the extra action to open the login
 * screen. Subclasses choose their content through a chain of layout hooks that ends in
 * hasCustomNavButton. applyBlurredBackground builds a blurred, shifted window background once and
 * caches it as a JPEG in app storage. The navigation helpers either restart the task at the
 * dashboard or close the screen after a given result.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.analytics.NameProvider;
import ae.evdevio.android.framework.dashboarddrawer.base.DashboardBaseActivity;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class BrokerBaseActivity extends DashboardBaseActivity implements NameProvider, DialogUtils.ThemeProvider, AmountDataListener {

    public static App getApp() {
        return App.getApp();
    }

    protected boolean shouldHideExtraAction() {
        return false;
    }

    /**
     * Once blurred.jpeg exists in the files directory, it is decoded and used as it is. The blur
     * radius and offset from the first run therefore stay in effect for every later screen until
     * that file is removed.
     */
    protected final void applyBlurredBackground() {
        File blurredFile = new File(getFilesDir(), "blurred.jpeg");
        if (blurredFile.exists()) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(blurredFile.getAbsolutePath())));
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_bg);
        float mBlurRadius = getBlurRadius();

        // The height comes from the live action bar. If there is no bar or it reports 0, the
        // theme's actionBarSize attribute is resolved to pixels as a fallback.
        int actionBarHeight = 0;
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBarHeight = actionBar.getHeight();
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }

        // Example: a 140 px bar becomes 100, and scaling by 0.4 later gives a 40 px offset. If no
        // height was found, the value becomes -40 and the offset -16.
        actionBarHeight -= 40;
        // The bitmap is scaled down to 0.4 before blurring, so the radius applies to the smaller image
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4f), Math.round(bitmap.getHeight() * 0.4f), false);
        // createBitmap(source) gives a same-sized bitmap for the blur to write into, and the two
        // allocations below wrap the input and output bitmaps.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(this);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(mBlurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // copyTo pulls the blurred pixels out of the output allocation back into outputBitmap.
        tmpOut.copyTo(outputBitmap);
        // The blurred image is redrawn into a bitmap taller by scaledOffset, moved down by that
        // many rows, and the top rows are left unpainted. The unshifted bitmap is recycled once it
        // has been copied.
        if (actionBarHeight != 0) {
            int scaledOffset = (int) (actionBarHeight * 0.4f);
            Bitmap offsetBitmap = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight() + scaledOffset, outputBitmap.getConfig());
            Canvas canvas = new Canvas(offsetBitmap);
            canvas.drawBitmap(outputBitmap, 0, scaledOffset, null);
            outputBitmap.recycle();
            outputBitmap = offsetBitmap;
        }
        // The window shows the result at once. It is then written at JPEG quality 90 to the same
        // file checked at the top, so later calls skip the blur; if the file can't be opened, only
        // a stack trace is printed.
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), outputBitmap));

        try {
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(blurredFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the action bar up for a screen opened from another: the back button in place of the menu button.
     */
    protected final void setupToolbar() {
        super.setViewVisibility(R.id.btn_nav, View.GONE);
        super.setViewVisibility(R.id.fw_ab_back, View.VISIBLE);
    }

    /**
     * Radius applied to the 0.4-scaled image; subclasses may override it.
     */
    protected float getBlurRadius() {
        return 20;
    }

    protected final void lockDrawer() {
        if (drawerLayout != null) {
            // lock the drawer closed
            drawerLayout.setDrawerLockMode(1);
            super.setViewVisibility(R.id.btn_nav, View.GONE);
        }
    }

    @Override
    public int getThemeResId() {
        return R.style.USC_Theme_DialogTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions have to be requested before super.onCreate adds the content view,
        // because window features can't be requested after that. On Lollipop and later the enter
        // transition is also held back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            android.support.v4.app.ActivityCompat.postponeEnterTransition(this);
        }
        super.onCreate(savedInstanceState);
        // Logged-in users see the logout and dashboard entries. Other users see login and the
        // extra action, which a subclass can still hide through shouldHideExtraAction.
        if (getApp().isLoggedIn()) {
            super.setViewVisibility(R.id.mnu_login, View.GONE);
            super.setViewVisibility(R.id.mnu_logout, View.VISIBLE);
            super.setViewVisibility(R.id.mnu_dashboard, View.VISIBLE);
            super.setViewVisibility(R.id.extra_action, View.GONE);
        } else {
            super.setViewVisibility(R.id.mnu_login, View.VISIBLE);
            super.setViewVisibility(R.id.mnu_logout, View.GONE);
            super.setViewVisibility(R.id.mnu_dashboard, View.GONE);
            super.setViewVisibility(R.id.extra_action, View.VISIBLE);
        }
        if (shouldHideExtraAction()) {
            super.setViewVisibility(R.id.extra_action, View.GONE);
        }
        setClickListener(R.id.extra_action, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens LoginActivity through the app object, passing this screen as the starting
                // activity.
                getApp().startActivityUnlessCurrent(BrokerBaseActivity.this, LoginActivity.class);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public final void navigateToDashboardWithMessage(Context context, int resId) {
        Intent intent = new Intent(context, DashBoardActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the dashboard
        // starts as the only screen, carrying the message resource id under EXTRA_DISPLAY_MESSAGE.
        // The context argument only builds the intent; this activity starts it and then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_DISPLAY_MESSAGE", resId);
        startActivity(intent);
        finish();
    }

    @Override
    public String getName() {
        // The analytics name is the runtime class's simple name, so each subclass reports itself,
        // for example TransactionActivity.
        return getClass().getSimpleName();
    }

    public Context getContext2() {
        return this;
    }

    @Override
    public final int getNavigationLayoutId() {
        return R.layout.menu_global;
    }

    /**
     * The screen's own layout, shown in the drawer's container: its screens give it as
     * getLayoutResId, getLayoutId or hasCustomNavButton.
     */
    @Override
    protected final int getExtraContainerLayout() {
        return getLayoutResId();
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return hasCustomNavButton();
    }

    /**
     * Default end of the layout chain: 0 means no layout unless a subclass overrides one of the
     * three hooks, as TransactionActivity does with this one.
     */
    public int hasCustomNavButton() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4104 is handled, and the screen closes only when the rest_link_force
        // boolean resource is true. Every result still reaches the superclass first.
        if (requestCode == 4104 && getResources().getBoolean(R.bool.rest_link_force)) {
            finish();
        }
    }

}
