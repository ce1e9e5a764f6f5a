/*
 * Shows the string from the qr_image extra as a QR code, built by QrCodeTask into the image view.
 * When show_data is true it also shows the raw text, and it closes with a reverse stack animation.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.analytics.Toggle;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.QrCodeTask;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class QRActivity extends BrokerBaseActivity implements Toggle {

    public static String EXTRA_IMAGE_KEY = "qr_image";
    public static String EXTRA_SHOW_DATA = "show_data";

    protected ImageView qrImageView;

    /**
     * Get the Data to be encoded from Extra
     * @return Raw Data which is going to be encoded into QR
     */
    protected final String getDataExtra() {
        return getIntent().getStringExtra(EXTRA_IMAGE_KEY);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish so the reverse animation replaces the
        // default closing one, both for the close button and for the back key.
        overridePendingTransition(R.anim.usc_stack_in_reverse, R.anim.usc_stack_out_reverse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only below Android O; from O onward the orientation is left to the
        // manifest and system.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        qrImageView = (ImageView) findViewById(R.id.qr_image);
        // QR generation is queued on the image view, so it runs on the UI thread after onCreate
        // has returned rather than during it.
        qrImageView.post(new Runnable() {
            @Override
            public void run() {
                new QrCodeTask(QRActivity.this, qrImageView)
                        .executeTask(new String[]{getDataExtra()});
            }
        });
        setClickListener(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lockDrawer();

        // The raw text is shown only when the show_data extra is true, and that extra defaults to
        // false.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DATA, false)) {
            setText(R.id.txt_data, getDataExtra());
            setViewVisibility(R.id.txt_data, View.VISIBLE);
        }

    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_broker_qr;
    }

}
