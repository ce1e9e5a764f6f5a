/*
 * Handles the end of a remote-config fetch: a successful fetch is activated before
 * App.applyRemoteConfig runs, while a failed one skips activation and applies whatever values were
 * already active.
 */
package ae.gov.oblavex.app.brokers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteConfigFetchListener implements OnCompleteListener<Void> {
    final App app;

    RemoteConfigFetchListener(App app) {
        this.app = app;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.app.remoteConfig.activateFetched();
        }
        App.applyRemoteConfig(this.app);
    }
}
