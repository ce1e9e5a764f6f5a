/*
 * Base panel that holds a location provider and, while running, calls its holder's onTick about
 * every 10 ms from a self-reposting Handler task. refresh starts that loop and slides the panel
 * down, and hiding the panel stops it. The holder is the hosting Context if it implements
 * PanelHolder, or whatever setHolder supplies. setData stores the data, then passes it to the
 * subclass's bindData.
 */
package ae.evdevio.android.map.panel;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.ResourceIds;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public abstract class RefreshingPanel<T extends LatLngProvider> extends BaseWidget2 {

	public interface PanelHolder<T> {
		public void onTick(RefreshingPanel panel);
	}

	public interface Tag<T> {
	}

	private Tag marker = new Tag<T>() {
	};

	public RefreshingPanel(Context context) {
		super(context);
	}

	public RefreshingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshingPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Handler handler;

	private boolean running;
	private PanelHolder holder;

	final Runnable refreshTask = new Runnable() {
		@Override
		public final void run() {
			// Clearing running ends the loop at the next run, even if a post is still queued.
			if (running) {
				if (holder != null) {
					holder.onTick(RefreshingPanel.this);
				}

				handler.postDelayed(this, 10);
			}
		}
	};

	protected T data;

	private void scheduleRefresh() {
		running = true;
		// Removing any pending post first keeps a single loop when refresh is called repeatedly.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 10);
	}

	protected abstract void bindData(T data);

	@Override
	public void initialize() {
		super.initialize();

		if (isInEditMode()) {
			return;
		}

		if (getContext() instanceof PanelHolder) {
			holder = (PanelHolder) getContext();
		}

		handler = new Handler();

		findView(ResourceIds.IdRes.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding goes through the setVisibility override, which also stops the loop.
				setVisibility(GONE);
			}
		});
	}

	public final void refresh() {
		scheduleRefresh();
		findView(ResourceIds.IdRes.wrapper);
		ViewUtils.slideDown(this, -1L);
	}

	protected PanelHolder getHolder() {
		return holder;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// In edit mode initialize returns before the handler is created, and the resulting
		// exception is swallowed here.
		try {
			handler.removeCallbacks(refreshTask);
		} catch (Exception e) {

		}
	}

	public void setData(T data) {
		this.data = data;
		bindData(data);
	}

	public void setHolder(PanelHolder holder) {
		this.holder = holder;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any state other than VISIBLE, either INVISIBLE or GONE, stops ticking.
		if (visibility != View.VISIBLE) {
			running = false;
			handler.removeCallbacks(refreshTask);
		}
	}

}
