/*
 * Binds list fragments built on BaseListFragment to the shared broker list layout and gives their
 * row views one base type tied to the same callback kind.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.callback.Callback;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;

/**
 * Base list fragment using the broker list layout.
 *
 * @param <I>
 */
public abstract class BaseBrokerListFragment<I extends Callback> extends BaseListFragment<I> {

    @Override
    public final int getLayoutResId() {
        return R.layout.broker_base_list;
    }

    /**
     * @param <X>
     */
    public static abstract class ListItemHolder<X extends Callback> extends BaseListFragment.ListItemView<X> {

        /**
         * @param context
         */
        public ListItemHolder(Context context) {
            // Only forwards the context; how a row looks and behaves comes from subclasses.
            super(context);
        }
    }
}
