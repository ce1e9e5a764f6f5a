package ae.evdevio.android.happinessmeter;

import ae.telvetro.happiness.AppVotingData;
import ae.telvetro.happiness.TransactionVotingData;
import ae.telvetro.happiness.VotingExtras;
import ae.telvetro.happiness.VotingHeader;
import ae.telvetro.happiness.VotingManager;
import ae.telvetro.happiness.VotingRequest;
import ae.evdevio.android.framework.contact.BaseFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment hosting the happiness meter voting web view
 */
public final class HappinessFragment extends BaseFragment {

    /**
     * flag to ensure the feedback completion is handled once per dialog display
     */
    private boolean feedbackDone;


    /**
     * Does nothing when the fragment has no activity, as when AutoDismissTask runs after the
     * fragment is detached.
     */
    protected final void finishActivity() {

		if (getActivity() != null) {
			getActivity().finish();
		}
    }

	@Override
    public final void onViewCreated(final View v, Bundle sis) {

		super.onViewCreated(v, sis);
		
        // sets the hide to click
        View wrapper = v.findViewById(R.id.hm_wrapper);
		
        wrapper.setOnClickListener(new View.OnClickListener() {

				@Override
                public void onClick(View v) {

                    finishActivity();
                }
            });

        final WebView webView = (WebView) v.findViewById(R.id.hm_webview);
        
        final Context context = getContext();
        
        final CookieManager cookieManager = CookieManager.getInstance();
		
        // API 22 and up clear and flush cookies directly. Older versions must start
        // CookieSyncManager around the removal and sync after it, so the voting page loads without
        // earlier cookies.
        if (Build.VERSION.SDK_INT >= 22) {
			cookieManager.removeAllCookies(null);

			cookieManager.flush();       
		}
		else {
			CookieSyncManager manager = CookieSyncManager.createInstance(context);

			manager.startSync();

			cookieManager.removeAllCookie();

			cookieManager.removeSessionCookie();

			manager.stopSync();

			manager.sync();   
		}
		
        // Reset on each view creation, so a recreated view can complete again.
        this.feedbackDone = false;
        
        webView.setWebViewClient(new WebViewClient() {

				// The request overload and the string overload below apply the same rule, because
				// which one the WebView calls depends on the platform version.
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    String url = request.getUrl().toString();

                    if (!feedbackDone && url.contains("happiness://done")) {
                        feedbackDone = true;
                        finishActivity();
                        return true;
                    }
                    return false;
                }

				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (!feedbackDone && url.contains("happiness://done")) {
                        feedbackDone = true;
                        finishActivity();
                        return true;
                    }
                    return false;
                }
            });

        // auto-dismiss once the vote has been submitted
        webView.setWebChromeClient(new WebChromeClient() {

                // Both console overloads share one rule. When dsg_hm_autodismiss is on and
                // completion is not yet handled, a message equal to textStatus: success, ignoring
                // case, marks completion and schedules AutoDismissTask after
                // dsg_hm_auto_hide_delay milliseconds.
                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {

                    super.onConsoleMessage(message, lineNumber, sourceID);
                    try {
                        if (getContext().getResources().getBoolean(R.bool.dsg_hm_autodismiss) && !feedbackDone &&
                            message != null) {

                            if (message.equalsIgnoreCase("textStatus: success")) {
                                feedbackDone = true;
                                // AutoDismissTask checks again that the activity exists and is not
                                // finishing, since it may have closed during the delay.
                                handler.postDelayed(new AutoDismissTask(HappinessFragment.this),
                                                    getContext().getResources().getInteger(R.integer.dsg_hm_auto_hide_delay));
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                    try {
                        if (getContext().getResources().getBoolean(R.bool.dsg_hm_autodismiss) && !feedbackDone &&
                            consoleMessage != null && consoleMessage.message() != null) {

                            if (consoleMessage.message().equalsIgnoreCase("textStatus: success")) {
                                feedbackDone = true;
                                handler.postDelayed(new AutoDismissTask(HappinessFragment.this),
                                                    getContext().getResources().getInteger(R.integer.dsg_hm_auto_hide_delay));
                            }
                        }
                    } catch (Exception ex) {

                    }
                    // Returns the base result so default console handling is kept.
                    return super.onConsoleMessage(consoleMessage);

                }
        });

        // With no arguments there is nothing to load. Finishing is posted to the view, so it runs
        // after onViewCreated returns.
        if (getArguments() == null) {
			
		v.post(new Runnable() {

			@Override
			public void run() {

				finishActivity();
			}
		});

            return;
        }

        // app_feedback takes priority, and when it is present the transaction argument is never
        // read.
        AppFeedbackInfo appFeedback = (AppFeedbackInfo) getArguments().getSerializable("app_feedback");
        if (appFeedback != null) {
            appFeedback.setWebViewProvider(new WebViewProvider() {
					@Override
					public final WebView getWebView() {
						return webView;
					}
            });
            
            // This call also overwrites VotingManager.submitUrl before the request is loaded.
            final HappinessConfig hmConfig = HappinessConfig.create(getContext());
            
            final VotingRequest request = new VotingRequest();

            final VotingExtras votingExtras = new VotingExtras();

            // Locale.ENGLISH keeps Western digits and the UTC zone makes the timestamp independent
            // of the device's zone.
            final String datetime;
            {
                final Date now = new Date();
                final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                datetime = format.format(now);
            }

            final AppVotingData app = new AppVotingData(hmConfig.settings.appId, hmConfig.settings.appUrl, 
						appFeedback.appName(), appFeedback.platform());
            
            // The feedback extra goes into userId and the app's version name into sessionId. If
            // the package lookup fails, sessionId is left unset here and loading continues.
            app.userId = appFeedback.getExtra();

            try {
				final PackageManager packageManager = hmConfig.context.getPackageManager();

				final PackageInfo info = packageManager.getPackageInfo(hmConfig.context.getPackageName(), 0);
				
				app.sessionId = info.versionName;               
			}
            catch (Exception ex) {				
            }

            request.session = app;

            final VotingHeader header = new VotingHeader();

            header.name = datetime;

            header.email = hmConfig.settings.serviceProvider;

            // phone and zipCode are filled only when the micro app setting is non-empty, with the
            // micro app and the feedback title.
            if (!("".equalsIgnoreCase(hmConfig.settings.microApp))) {

				header.phone = hmConfig.settings.microApp;

				header.zipCode = appFeedback.getTitle(hmConfig.context);             
			}

            final String theme = hmConfig.context.getString(R.string.dsg_hm_theme);
            header.address = theme;

            request.profile = header;

            request.user = votingExtras;

            // Allocated only when VotingRequest left params null, so any existing entries stay.
            if (request.params == null) {
                request.params = new HashMap<>();
            }

            request.params.put("themeColor", theme);

            final WebViewProvider provider = appFeedback.getWebViewProvider();

            if (provider != null) {
                final WebView providerWebView = provider.getWebView();
				
                final String app_secrect = hmConfig.settings.secret;
                final String service_provider = hmConfig.settings.serviceProvider;
                final String client_id = hmConfig.settings.clientId;

                // Language follows the rtl flag: ar for right-to-left, otherwise en.
                final String lang = appFeedback.isRtl() ? "ar" : "en";

                VotingManager.loadHappiness(providerWebView, request, app_secrect, service_provider,
                                               client_id, lang);
            }

			return;
        }

        HappinessConfig2 transactionFeedback = (HappinessConfig2) getArguments()
            .getSerializable("transaction_feedback");

        if (transactionFeedback != null) {
            transactionFeedback.setWebViewProvider(new WebViewProvider() {
					@Override
					public final WebView getWebView() {
						return webView;
					}
            });
            
            // loads the configuration, which also sets the submit url
            final HappinessConfig hmConfig = HappinessConfig.create(getContext());
            
            final VotingRequest request = new VotingRequest();

            final TransactionVotingData transaction = new TransactionVotingData();

            // isEnabled is stored as text, true or false, and the extra, label, key, description
            // and url fill the other fields.
            transaction.region = "" + transactionFeedback.isEnabled();

            transaction.landmark = transactionFeedback.getExtra();

            transaction.street = transactionFeedback.getLabel();

            transaction.postalCode = transactionFeedback.getKey();

            transaction.city = transactionFeedback.getDescription();

            transaction.country = transactionFeedback.getUrl();

            request.device = transaction;

            final String lang = transactionFeedback.isRtl() ? "ar" : "en";

            // Unlike the app branch, this passes the fragment's WebView directly instead of
            // reading it back through the provider.
            VotingManager.loadHappiness(webView, request, hmConfig.settings.secret,
                                           hmConfig.settings.serviceProvider, hmConfig.settings.clientId, lang);
			
			return;
        }

		// Reached when arguments exist but hold neither feedback; finishing is posted as in the
		// no-argument case.
		v.post(new Runnable() {

			@Override
			public void run() {

				finishActivity();
			}
		});
           
    }

    @Override
    public final void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
    }

	@Override
    public final int getLayoutResId() {
		return R.layout.hm_frag_happiness;
    }

}
