/*
 * Dialog fragment that shows a payment page in a WebView and reports the outcome to a
 * PaymentListener. Subclasses supply the page url. onViewCreated enables JavaScript, wires
 * loading, title and error handling, and exposes a bridge named mobilePayment through which the
 * page reports its result. A blank code counts as success, with the result passed on as the
 * transaction id; any other code is a failure. A page result, a load error and a confirmed close
 * each dismiss the fragment through dismissPayment. Cancelling is turned off, so the close button
 * with its confirmation is the way out.
 */
package ae.evdevio.android.payment;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class PaymentWebFragment extends TitleFragment implements View.OnClickListener {

    protected WebView         webView;
    protected PaymentListener listener;

    @Override
    public final int getLayoutResId() {
        return PaymentIds.LayoutIds.epay_fragment_noqodi;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.webView = this.findTypedView(PaymentIds.ViewIds.webview);

        WebSettings settings = this.webView.getSettings();

        settings.setJavaScriptEnabled(true);

        // On API 18 and below, this stops the WebView from offering to save passwords typed into
        // the payment form.
        if (Build.VERSION.SDK_INT <= 18) {
            settings.setSavePassword(false);
        }

        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The pd view is shown from page start to page finish as the loading indicator.
                hideView(PaymentIds.ViewIds.pd);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showView(PaymentIds.ViewIds.pd);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                Log2.logTagged("NoqodiPaymet", "Payment web error" + description);

                // A load error is reported as a failure, with the error code as text and a generic
                // provider message, and the page is then closed.
                if (PaymentWebFragment.this.listener != null)
                    PaymentWebFragment.this.listener.onFailure(String.valueOf(errorCode), getString(PaymentIds.StringIds.epay_payment_provider_error));
                dismissPayment(false);
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the dialog title.
                PaymentWebFragment.this.setText(PaymentIds.ViewIds.txt_title, title);
            }
        });

        // Page script reaches onPaymentResult through the global name mobilePayment.
        this.webView.addJavascriptInterface(new PaymentJsBridge(), "mobilePayment");

        this.webView.loadUrl(this.getUrl());

        // Back presses and outside touches cannot close the payment dialog.
        this.setCancelable(false);

        this.setClickListener(PaymentIds.ViewIds.btn_close, this);
    }

    @Override
    public final int getTheme() {
        return PaymentIds.StyleIds.EPay_DialogTheme;
    }

    protected abstract String getUrl();

    /**
     * Closes the payment page on the main thread; {@code allowStateLoss} also closes it after the host saved its state.
     */
    protected final void dismissPayment(final boolean allowStateLoss) {
        // Posted to the fragment's handler because bridge calls from JavaScript do not arrive on
        // the main thread, and dismissing must happen there.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (allowStateLoss) PaymentWebFragment.this.dismissAllowingStateLoss();
                else PaymentWebFragment.this.dismiss();
            }
        });
    }

    public final void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PaymentIds.ViewIds.btn_close) {
            // Only a confirmed "yes" closes the payment; "no" leaves the page open.
            DialogUtils.showDialog(this.getContext(), PaymentIds.StringIds.app_name, PaymentIds.StringIds.epay_confirm_payment_exit, PaymentIds.StringIds.fw_yes, new Runnable() {
                @Override
                public void run() {
                    PaymentWebFragment.this.dismissPayment(false);
                }
            }, PaymentIds.StringIds.fw_no, new Runnable() {
                @Override
                public void run() {

                }
            });
        }

    }

    public interface PaymentListener {
        void onSuccess(String transactionID);

        void onFailure(String code, String message);
    }

    public final class PaymentJsBridge {
        /**
         * The annotation is what makes this method callable from page script on API 17 and later.
         */
        @JavascriptInterface
        public final void onPaymentResult(final String code, final String result, final String message) {
            if (PaymentWebFragment.this.listener != null) {
                // The listener is called on the handler's thread; because this post is queued
                // before the dismiss post below, the listener runs before the dialog closes.
                PaymentWebFragment.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A code that TextUtils2 judges blank means success, and the result text
                        // is passed on as the transaction id; otherwise the code and message are
                        // reported as a failure.
                        if (TextUtils2.isBlank(code, true))
                            PaymentWebFragment.this.listener.onSuccess(result);
                        else PaymentWebFragment.this.listener.onFailure(code, message);
                    }
                });
            }
            // The page is closed after any result, even when no listener is set.
            PaymentWebFragment.this.dismissPayment(false);
        }
    }
}
