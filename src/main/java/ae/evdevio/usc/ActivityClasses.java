package ae.evdevio.usc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityClasses {

    public static Class<? extends Activity> landingActivity;

    public static Class<? extends Activity> homeActivity;

    public static Class<? extends Activity> contractActivity;

    public static Class<? extends Activity> uploadActivity;

    public static Class<? extends Activity> documentActivity;

    public static Class<? extends Activity> detailActivity;

    public static List<String> pendingMessages = new ArrayList<String>();

    public static boolean offlineEnabled = false;

    public static boolean testMode = false;

    public static boolean logEnabled = false;

    public static boolean debugEnabled;

    public static boolean strictMode = false;

}
