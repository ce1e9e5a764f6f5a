package ae.gov.oblavex.app.brokers;

import com.google.android.gms.b.e;

final class AppClosure implements com.google.android.gms.b.a_2<Void> {
    final App app;

    AppClosure(App app) {
        this.app = app;
    }

    @Override
    public final void a(e<Void> task) {
        if (task.b()) {
            this.app.remoteConfig.b();
        }
        App.access$2200(this.app);
    }
}
