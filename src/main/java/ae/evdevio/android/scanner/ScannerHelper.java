package ae.evdevio.android.scanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Starts code scans with the barcode scanner app and reads their results.
 */
public final class ScannerHelper {

    /** The request code a QR code scan returns with. */
    public static final int SCAN_REQUEST = 225;

    /** The request code an Emirates ID scan returns with. */
    public static final int EID_REQUEST = 227;

    /** Starts a QR code scan from a fragment; args may hold the prompt as "scan_label_res_id". */
    public static void startScan(Fragment fragment, Bundle args) {
        scan(new Integrator(fragment, SCAN_REQUEST), fragment.getActivity(), args, IntentIntegrator.QR_CODE_TYPES);
    }

    /** Starts a QR code scan from an activity; args may hold the prompt as "scan_label_res_id". */
    public static void startScan(Activity activity, Bundle args) {
        scan(new Integrator(activity, SCAN_REQUEST), activity, args, IntentIntegrator.QR_CODE_TYPES);
    }

    /** Starts an Emirates ID scan (the code on the back of the card) from an activity or fragment. */
    public static void start(ScannerCallback callback) {
        if (callback instanceof Fragment) {
            scan(new Integrator((Fragment) callback, EID_REQUEST), ((Fragment) callback).getActivity(), null, IntentIntegrator.ONE_D_CODE_TYPES);
        } else {
            scan(new Integrator((Activity) callback, EID_REQUEST), (Activity) callback, null, IntentIntegrator.ONE_D_CODE_TYPES);
        }
    }

    /** @return the scanned QR code of a result of {@link #SCAN_REQUEST}, or null when there is none */
    public static Barcode parseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SCAN_REQUEST) {
            return null;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);
        if (result == null || result.getContents() == null) {
            return null;
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = result.getContents();
        barcode.displayValue = result.getContents();
        return barcode;
    }

    private static void scan(IntentIntegrator integrator, Activity activity, Bundle args, java.util.Collection<String> formats) {
        if (args != null && args.containsKey("scan_label_res_id")) {
            integrator.addExtra("PROMPT_MESSAGE", activity.getString(args.getInt("scan_label_res_id")));
        }
        integrator.initiateScan(formats);
    }

    // returns the scan with the helper's request code instead of the integrator's own
    private static final class Integrator extends IntentIntegrator {

        private final int requestCode;

        Integrator(Activity activity, int requestCode) {
            super(activity);
            this.requestCode = requestCode;
        }

        Integrator(Fragment fragment, int requestCode) {
            super(fragment);
            this.requestCode = requestCode;
        }

        @Override
        protected void startActivityForResult(Intent intent, int code) {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
