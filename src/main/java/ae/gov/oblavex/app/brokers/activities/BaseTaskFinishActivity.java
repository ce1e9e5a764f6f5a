/*
 * Base for result screens that show a transaction outcome. It reads a FinishData from the
 * EXTRA_TASK_FINISH_DATA extra and closes at once if it is missing. It then shows either the
 * success or the error panel and renders the transaction or ticket number string as HTML into one
 * text view.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.io.Serializable;

public abstract class BaseTaskFinishActivity extends BrokerBaseActivity {

    /**
     * Sent as a Serializable extra; the constructor does not set title, so code in the same
     * package must assign it before starting the screen.
     */
    public static final class FinishData implements Serializable {
        String title;
        boolean success = true;
        String transactionNumber;
        public FinishData(boolean success, String tr) {
            this.success = success;
            transactionNumber = tr;
        }
    }

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_task_finish_result;
    }

    public static final String EXTRA_TASK_FINISH_DATA = "EXTRA_TASK_FINISH_DATA";

    protected FinishData finishData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(R.id.new_permit_bottom_container, new BottomBarFragment(), false);
        // Every later step reads finishData, so a launch without this extra closes the screen
        // first.
        finishData = (FinishData) getIntent().getSerializableExtra(EXTRA_TASK_FINISH_DATA);
        if (finishData == null) {
            finish();
            return;
        }
        setTitle(finishData.title);

        Spanned text;
        if (finishData.success) {
            setViewVisibility(R.id.data_error, View.GONE);
            setViewVisibility(R.id.data_success, View.VISIBLE);
            String s = getString(R.string.transaction_number, "" + finishData.transactionNumber);
            // Html.fromHtml(String) is deprecated from API 24, so newer devices use the flag
            // overload with legacy mode.
            if (Build.VERSION.SDK_INT < 24) {
                //noinspection deprecation
                text = Html.fromHtml(s);
            } else {
                text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
            }
        } else {
            setViewVisibility(R.id.data_error, View.VISIBLE);
            setViewVisibility(R.id.data_success, View.GONE);
            // A failed task shows its number as a ticket number, not a transaction number.
            String s = getString(R.string.ticket_number, "" + finishData.transactionNumber);
            if (Build.VERSION.SDK_INT < 24) {
                //noinspection deprecation
                text = Html.fromHtml(s);
            } else {
                text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
            }
        }
        setViewText(R.id.txt_tr_number, text);
    }

}
