/*
 * Abstract base for the app's list fragments; it keeps the framework list behaviour and only
 * supplies the shared fragment_list layout.
 */
package ae.gov.oblavex.app.developers.lib.fragments.list;

import ae.evdevio.callback.Callback;
import ae.gov.oblavex.app.developers.lib.AppResources;

public abstract class BaseAppListFragment<I extends Callback> extends ae.evdevio.android.framework.contact.BaseListFragment<I> {

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.fragment_list;
    }
}
