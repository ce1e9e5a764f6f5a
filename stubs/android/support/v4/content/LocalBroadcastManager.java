// Stand-in for the Android support library's v4 LocalBroadcastManager: delivers intents to receivers registered in this process.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Process-local broadcasts: each sent intent reaches the registered receivers whose filter matches, on the main thread. */
public final class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> registrations = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registrations.add(new Object[] {receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registrations.removeIf(r -> r[0] == receiver);
    }

    /** @return whether any receiver matched; they are called later on the main thread */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> matched = matching(intent);
        if (matched.isEmpty()) {
            return false;
        }
        handler.post(() -> deliver(intent, matched));
        return true;
    }

    /** Calls the matching receivers now. */
    public void sendBroadcastSync(Intent intent) {
        deliver(intent, matching(intent));
    }

    private synchronized List<BroadcastReceiver> matching(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<>();
        for (Object[] r : registrations) {
            IntentFilter filter = (IntentFilter) r[1];
            if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                matched.add((BroadcastReceiver) r[0]);
            }
        }
        return matched;
    }

    private void deliver(Intent intent, List<BroadcastReceiver> receivers) {
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(appContext, intent);
        }
    }
}
