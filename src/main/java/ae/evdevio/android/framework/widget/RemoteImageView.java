/*
 * An image view that loads images from URLs with Picasso. An optional default resource serves as
 * placeholder and error image. setAdaptiveImageUrl waits for the pre-draw pass so that the image
 * is resized and centre-cropped to the view's measured size. setImageUrl shows the default, or
 * clears the image, for a null or empty URL.
 */
package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RemoteImageView extends AppCompatImageView {

	private final String logTag = RemoteImageView.class.getSimpleName();

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context) {
		super(context);
	}

	/**
	 * 0 means no default image.
	 */
	private int defaultImageRes = 0;

	public void setAdaptiveImageUrl(final String url) {
		// Wait for the next draw so the view is measured and the image can be sized to it
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed on its first pre-draw so that each call triggers exactly one load. Each
				// further call adds a new listener.
				getViewTreeObserver().removeOnPreDrawListener(this);
				RequestCreator req = Picasso.with(getContext()).load(url)
						.resize(getMeasuredWidth(), getMeasuredHeight()).centerCrop();
				if (defaultImageRes != 0) {
					req = req.placeholder(defaultImageRes).error(defaultImageRes);
				}
				req.into(RemoteImageView.this, null);
				// Returning true lets the current frame draw.
				return true;
			}
		});
	}

	public void setDefaultImageRes(int res) {
		this.defaultImageRes = res;
		// The default is shown at once and is also used by later loads.
		setImageResource(res);
	}

	public void setImageBackground(String url) {
		RequestCreator req = Picasso.with(getContext()).load(url);
		// The image appears without Picasso's fade-in, and no placeholder is used here.
		req.noFade();
		req.into(this, null);
	}

	public void setImageResources(String url) {
		Picasso.with(getContext()).load(url).into(this, null);
	}

	public void setImageUrl(final String url) {
		// A null or empty URL triggers no request, and the view shows the default or nothing.
		if (TextUtils.isEmpty(url)) {
            // Display the default
			if (defaultImageRes == 0) {
				setImageBitmap(null);
			} else {
				setImageResource(defaultImageRes);
			}
			return;
		}
		RequestCreator req = Picasso.with(getContext()).load(url);
		if (defaultImageRes != 0) {
			req = req.placeholder(defaultImageRes).error(defaultImageRes);
		}
		req.into(this, null);
	}

}
