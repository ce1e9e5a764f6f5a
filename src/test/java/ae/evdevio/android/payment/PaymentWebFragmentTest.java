/*
 * Checks that results the payment page reports through its JavaScript bridge reach the fragment's
 * listener. open shows a fragment subclass that loads a blank page and records each listener call
 * as text in results. It then returns the bridge registered on the web view under mobilePayment.
 * Each test calls the bridge, then runs the main looper before asserting.
 */
package ae.evdevio.android.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebFragmentTest {

    /**
     * Only getUrl is overridden, so the page loads nothing while the rest of the fragment behaves
     * as usual.
     */
    public static class Voucher extends PaymentWebFragment {
        @Override
        protected String getUrl() {
            return "about:blank";
        }
    }

    final List<String> results = new ArrayList<>();

    PaymentWebFragment.PaymentJsBridge open() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Voucher page = new Voucher();
        page.setListener(new PaymentWebFragment.PaymentListener() {
            @Override
            public void onSuccess(String transactionID) {
                results.add("paid " + transactionID);
            }

            @Override
            public void onFailure(String code, String message) {
                results.add("failed " + code + " " + message);
            }
        });
        page.show(activity.getFragmentManager(), "payment");
        // Runs the show transaction now, so the fragment's web view exists before it is inspected
        // below.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
        // Returns the object the fragment added to its web view under the name mobilePayment.
        return (PaymentWebFragment.PaymentJsBridge) shadowOf(page.webView).getJavascriptInterface("mobilePayment");
    }

    @Test
    public void paidResultReachesTheListener() {
        // An empty code with a transaction id counts as success: only "paid TX-1001" is recorded.
        open().onPaymentResult("", "TX-1001", "");
        // Idling the main looper runs anything the bridge posted to the main thread before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("paid TX-1001"), results);
    }

    @Test
    public void failureCodeReachesTheListener() {
        // A non-empty code with a null transaction id reaches onFailure with the code and the
        // message.
        open().onPaymentResult("51", null, "Declined");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed 51 Declined"), results);
    }
}
