package ae.evdevio.android.scanner;

/**
 * Marks an activity or fragment that starts scans and takes their results in its onActivityResult.
 */
public interface ScannerCallback {
}
