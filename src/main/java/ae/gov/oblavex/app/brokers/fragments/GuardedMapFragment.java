/*
 * Map fragment base whose startActivity launches only while the fragment is added, otherwise
 * dropping the request and ignoring launch exceptions.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.map.fragments.BaseMapFragment;

import android.content.Intent;

public abstract class GuardedMapFragment extends BaseMapFragment {
    @Override
    public final void startActivity(Intent intent) {
        try {
            if(isAdded()) {
                super.startActivity(intent);
            }
        } catch(Exception e) {
            // failures to start the activity are ignored
        }
    }
}
