/*
 * Splash screen that starts an app version check as soon as it is created and waits for that check
 * before leaving. onSplashReady polls the checker every second until its done flag is set. It then
 * hands promptUpdateIfExist three callbacks: one routes to the dashboard or home screen by login
 * state, one downloads and installs an update, and one just closes the splash. The analytics
 * toggle is off, and the version request is passed on unchanged.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.analytics.Toggle;
import ae.evdevio.android.appversion.AppVersionChecker;
import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.android.rest.link.RestLinkHost;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class SplashActivity extends ae.evdevio.android.framework.activity.BaseSplashActivity implements Toggle, AppVersionChecker.VersionCheckHost, RestLinkHost {

    @Override
    public final VersionCheckRequest decorateRequest(VersionCheckRequest versionCheckRequest) {
        return versionCheckRequest;
    }

    private AppVersionChecker versionChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checker is created and started here, before onSplashReady reads its done field.
        versionChecker = new AppVersionChecker(this).startCheck();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final android.content.Context getContext() {
        return this;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final boolean onSplashReady() {
        // Each retry re-enters this method, so polling repeats every second with no limit until
        // done is true. The false returned by those retries is ignored.
        if (versionChecker.done) {
            try {
                versionChecker.promptUpdateIfExist(new Runnable() {
                    @Override
                    public void run() {
                        // Logged-in users go straight to the dashboard and everyone else to the
                        // home screen. The splash then closes with a fade.
                        startActivity(App.getApp().isLoggedIn() ? new Intent(SplashActivity.this, DashBoardActivity.class) : new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Download outcomes: a ready file is handed to installApp and the splash
                        // closes. A failed download shows vc_download_failed and closes from the
                        // runnable given to showMessage. Any other error closes the splash at
                        // once.
                        versionChecker.downloadUpdate(new AppVersionChecker.DownloadCallback() {
                            @Override
                            public void onFileReady(File file) {
                                versionChecker.installApp(file);
                                finish();
                            }

                            @Override
                            public void onFileFailed(File file) {
                                try {
                                    showMessage(R.string.vc_download_failed, new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String info) {
                                finish();
                            }
                        });
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // version check still running, retry in a second
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashReady();
                }
            }, 1 * 1000);
        }
        // Returns false on every path; leaving the splash happens only inside the callbacks.
        return false;
    }

}
