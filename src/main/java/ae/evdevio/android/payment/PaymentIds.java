/*
 * Holds the payment page's resource ids as int constants copied from the R of this package,
 * grouped by kind into layout, view, string and style classes, so that code using the page reads
 * each id through one class.
 */
package ae.evdevio.android.payment;

/**
 * The payment page's resources, as its fragment names them.
 */
public final class PaymentIds {

    public static final class LayoutIds {
        public static final int epay_fragment_noqodi = R.layout.epay_fragment_noqodi;
    }

    /**
     * The view ids the page looks up in its layout; each constant keeps the name of the id it
     * copies.
     */
    public static final class ViewIds {
        public static final int btn_close = R.id.btn_close;
        public static final int pd = R.id.pd;
        public static final int txt_title = R.id.txt_title;
        public static final int webview = R.id.webview;
    }

    public static final class StringIds {
        public static final int app_name = R.string.app_name;
        public static final int epay_confirm_payment_exit = R.string.epay_confirm_payment_exit;
        public static final int epay_payment_provider_error = R.string.epay_payment_provider_error;
        public static final int fw_no = R.string.fw_no;
        public static final int fw_yes = R.string.fw_yes;
    }

    public static final class StyleIds {
        public static final int EPay_DialogTheme = R.style.EPay_DialogTheme;
    }
}
