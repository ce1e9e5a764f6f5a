/*
 * Builds happiness meter settings from app resources through the create factory. As a side effect,
 * create also sets the global VotingManager submit URL. A production flag from resources chooses
 * between the live and the other secret and submit URL. Each call reads resources again and
 * returns a new instance whose package-visible context and settings HappinessFragment reads
 * directly.
 */
package ae.evdevio.android.happinessmeter;

import ae.evdevio.android.framework.BaseApplication;
import ae.telvetro.happiness.VotingManager;
import ae.evdevio.android.happinessmeter.callbacks.MicroAppProvider;

import android.content.Context;

public final class HappinessConfig {

    private boolean production = false;

    private MicroAppProvider microAppProvider;

    Context context;

    HappinessSettings settings;

    /**
     * Loads the happiness meter settings from the resources and sets the submit url.
     */
    public static HappinessConfig create(Context context) {
        
        HappinessConfig config = new HappinessConfig();
        
        config.context = context;
        config.microAppProvider = null;
        
        config.settings = new HappinessSettings();
        
        config.production = config.context.getResources().getBoolean(R.bool.dsg_hm_is_production);
        
        config.settings.serviceProvider = config.context.getString(R.string.dsg_hm_service_provider);
        
        config.settings.clientId = config.context.getString(R.string.dsg_hm_client_id);
        
        // True production selects the live secret resource and false the other one. The submit URL
        // below follows the same flag.
        config.settings.secret = config.production ? config.context.getString(R.string.dsg_hm_secrect_live) 
                                      : config.context.getString(R.string.dsg_hm_secrect);

        config.settings.microApp = config.context.getString(R.string.dsg_hm_micro_app);
        
        if (config.microAppProvider != null) {
            config.settings.microApp = config.microAppProvider.getMicroApp();
        }
        
        config.settings.appId = config.context.getString(R.string.dsg_hm_app_id);
        
        config.settings.appUrl = config.context.getString(R.string.dsg_hm_app_url);
        
        // This is a static assignment, so every create call overwrites the URL VotingManager
        // submits to and the most recent config decides it. The resource value passes through
        // BaseApplication.atRegistry first.
        VotingManager.submitUrl = BaseApplication.atRegistry(config.production
            ? config.context.getString(R.string.dsg_hm_submit_url_live) 
            : config.context.getString(R.string.dsg_hm_submit_url));
        
        return config;
    }
}
