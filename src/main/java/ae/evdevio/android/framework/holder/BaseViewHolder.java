package ae.evdevio.android.framework.holder;

import ae.evdevio.android.framework.widget.BaseWidget2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A basic {@link RecyclerView.ViewHolder} implementation that just holds our View.
 */
public class BaseViewHolder<X extends BaseWidget2> extends RecyclerView.ViewHolder {
  public final X view;

  public BaseViewHolder(View view) {
    super(view);
    // The cast is unchecked; a view that is not an X fails only where `view` is used.
    this.view = (X) view;
  }
}
