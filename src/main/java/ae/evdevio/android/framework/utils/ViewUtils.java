/*
 * Reads, writes and validates widget values looked up by resource id through an
 * AmountDataListener. Each call dispatches on the widget's type: TextView, the
 * ValueSink/ValueHolder interfaces, the map data, money and editable key-value widgets, or a
 * reflective getText/setText. A failed validation goes to showError, which marks the widget,
 * focuses it and calls scrollToAndRun. scrollToAndRun uses findScrollContext to sum the view's
 * offset inside the nearest ScrollView, scrolls there after a short delay and then runs a
 * callback. slideDown and slideUp animate a view's layout height between zero and its measured
 * height.
 */
package ae.evdevio.android.framework.utils;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.exception.FrameworkException;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.android.framework.widget.MoneyWidget;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.android.framework.widget.BaseWidget2.Listener;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

public final class ViewUtils
{
	/**
	 * The view found for resId must implement IMapDataKeyValueWidget or the cast throws
	 * ClassCastException; a missing view yields null rather than an error.
	 */
	public static MapData getSelectedMapData(int resId, final AmountDataListener parent)
	{
		IMapDataKeyValueWidget typeWidget = (IMapDataKeyValueWidget) parent.findTypedView(resId);

		return typeWidget != null ? typeWidget.getSelectedData() : null;
	}

	/**
	 * Lets a custom view take part in setText, which then hands it the text through setValue
	 * instead of using reflection.
	 */
	public static interface ValueSink<X>
	{
		public void setValue(final X value);
	}

	/**
	 * Read side used by getText and validateRequired; in validateRequired a null getValue() counts
	 * as a missing value.
	 */
	public static interface ValueHolder<X> extends ValueSink<X>
	{
		public X getValue();
	}

	/**
	 * Result of findScrollContext: scrollView stays null when no enclosing ScrollView was reached,
	 * and offset is the target's top edge in the scroll view's content coordinates.
	 */
	public static final class ScrollTarget
	{
		public ScrollView	scrollView;
		public int			offset;
	}

	/**
	 * @return the enclosing scroll view with the offset of the target inside it, a target without scroll view when
	 *         the view is null, or null when no scroll view encloses the target.
	 */
	private static ScrollTarget findScrollContext(final View targetView, ScrollTarget current)
	{
		// Walks up from the target, adding each view's top to offset until the parent is a
		// ScrollView. Example: a target at top 40 inside a layout at top 120 inside the ScrollView
		// gives offset 40 + 120 = 160. A passed-in current keeps its offset, so the sum continues
		// from it.
		View crt = targetView;

		while (true)
		{
			// Only the first pass can find current null; later passes reuse the same object.
			if (current == null)
			{
				current = new ScrollTarget();
			}

			if (crt == null)
			{
				return current;
			}

			final ViewParent parent = crt.getParent();

			current.offset += crt.getTop();

			if (parent instanceof ScrollView)
			{
				current.scrollView = (ScrollView) parent;

				return current;
			}
			else if (parent instanceof View)
			{
				crt = (View) parent;
			}
			else
			{
				// The parent chain ended at a parent that is not a View without meeting a
				// ScrollView.
				break;
			}
		}

		return null;
	}

	/**
	 * Implemented by the scroll view's Context to supply the container whose Handler
	 * scrollToAndRun posts to; returning null makes it fall back to other handlers.
	 */
	public interface ScrollHost
	{
		public View resolveTargetView(final View container, final Runnable after);
	}

	/**
	 * Returns "" for a null view or when nothing else applies, the text of a TextView, the string
	 * form of a ValueHolder value (null when the value is null), or a CharSequence returned by a
	 * reflective getText().
	 */
	public static CharSequence getText(final View view)
	{
		CharSequence result = "";

		if (view == null)
		{
		}
		else if (view instanceof TextView)
		{
			result = ((TextView) view).getText();
		}
		else if (view instanceof ValueHolder)
		{
			// user set flow.
			final Object value = ((ValueHolder<?>) view).getValue();

			result = value != null ? value.toString() : null;
		}
		else
		{
			// Snap to Android underlying framework
			try
			{
				// getDeclaredMethod only sees methods declared by the view's own class, not
				// inherited ones; any failure, including a missing method, is swallowed and "" is
				// returned.
				final Method method = view.getClass().getDeclaredMethod("getText");
				final Object value = method.invoke(view);

				if (value != null && value instanceof CharSequence)
				{
					return (CharSequence) value;
				}
				else if (value != null && value instanceof String)
				{
					return (String) value;
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * Same dispatch order as getText: TextView, then ValueSink, then a reflective
	 * setText(CharSequence) whose failures are swallowed, so an unsupported view keeps its
	 * content. A null view is ignored.
	 */
	public static void setText(final View view, final CharSequence text)
	{
		if (view == null)
		{
		}
		else if (view instanceof TextView)
		{
			((TextView) view).setText(text);
		}
		else if (view instanceof ValueSink)
		{
			((ValueSink<CharSequence>) view).setValue(text);
		}
		else
		{
			// Snap to Android underlying framework
			try
			{
				final Method method = view.getClass().getDeclaredMethod("setText", new Class[] { CharSequence.class });

				method.invoke(view, text);
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void setOnClickListener(final View view, final View.OnClickListener clickHandler)
	{
		if (view != null)
		{
			view.setOnClickListener(clickHandler);
		}
		else
		{
			Log2.logTagged("ViewUtils", "Invalid View for assigning click Handler");
		}
	}

	/**
	 * Only an AbstractEditableKeyValueWidget receives the value; other or missing views are left
	 * unchanged, and setMoneyValue follows the same rule for MoneyWidget.
	 */
	public static void setDateTimeValue(final int resourceId, final DateTime value, final AmountDataListener source)
	{
		final View view = source.findTypedView(resourceId);

		if (view != null && view instanceof AbstractEditableKeyValueWidget)
		{
			((AbstractEditableKeyValueWidget) view).setValue(value);
		}
	}

	/**
	 * Wraps the query in a QueryMapData before handing it to the widget; as in setMapData, the
	 * view must implement IMapDataKeyValueWidget or the cast throws.
	 */
	public static void setQueryValue(final int resourceId, final String query, final AmountDataListener source)
	{
		final IMapDataKeyValueWidget vw = (IMapDataKeyValueWidget) source.findTypedView(resourceId);

		if (vw != null)
		{
			vw.setValue(new IMapDataKeyValueWidget.QueryMapData(query));
		}
	}

	public static void setMapData(final int resourceId, final List<MapData> value, final AmountDataListener source)
	{
		final IMapDataKeyValueWidget vw = (IMapDataKeyValueWidget) source.findTypedView(resourceId);

		if (vw != null)
		{
			vw.setMapData(value);
		}
	}

	public static void setMoneyValue(final int resourceId, final Money value, final AmountDataListener source)
	{
		final View view = source.findTypedView(resourceId);

		if (view != null && view instanceof MoneyWidget)
		{
			((MoneyWidget) view).setValue(value);
		}
	}

	/**
	 * Sets the value of an editable widget; a map data widget given a string selects the option of that id, given a
	 * list takes it as its options
	 */
	public static void setValue(final int resourceId, final Object value, final AmountDataListener source)
	{
		// Checked in order, so a map data widget given a String or List never reaches the editable
		// branch. Other value types set a map data widget only if it is also an
		// AbstractEditableKeyValueWidget. The helpers look the view up again by the same id.
		final View view = source.findTypedView(resourceId);

		if (view instanceof IMapDataKeyValueWidget && value instanceof String)
		{
			setQueryValue(resourceId, (String) value, source);
		}
		else if (view instanceof IMapDataKeyValueWidget && value instanceof List)
		{
			setMapData(resourceId, (List<MapData>) value, source);
		}
		else if (view instanceof AbstractEditableKeyValueWidget)
		{
			((AbstractEditableKeyValueWidget) view).setValue(value);
		}
	}

	/**
	 * @return the value of an editable widget, null when there is none
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValue(final int resourceId, final AmountDataListener source)
	{
		final View view = source.findTypedView(resourceId);

		// The cast to T is unchecked, so a caller expecting the wrong type gets a
		// ClassCastException where it uses the result, not here.
		return view instanceof AbstractEditableKeyValueWidget ? (T) ((AbstractEditableKeyValueWidget) view).getValue() : null;
	}

	public static Money getMoneyValue(final int resourceId, final AmountDataListener source)
	{
		final View view = source.findTypedView(resourceId);

		return view != null && view instanceof MoneyWidget ? ((MoneyWidget) view).getValue() : null;
	}

	/**
	 * @throws FrameworkException
	 *             when the widget holds a blank value
	 */
	public static boolean validateRequired(final int resourceId, final int messageResourceId, final AmountDataListener source) throws FrameworkException
	{
		// Only ValueHolder and TextView views provide a value; any other view leaves value null
		// and passes.
		final View view = source.findTypedView(resourceId);
		Object value = null;

		if (view instanceof ValueHolder)
		{
			// user set flow.
			value = ((ValueHolder<?>) view).getValue();
		}
		else if (view instanceof TextView)
		{
			value = ((TextView) view).getText();
		}

		// Fails when a ValueHolder returns null, or when the value's string form is blank
		// according to TextUtils2.isBlank, which covers a TextView with empty text. The error is
		// shown before the exception, so the widget is already marked when the caller catches it.
		if ((value == null && view instanceof ValueHolder) || (value != null && TextUtils2.isBlank(value.toString(), true)))
		{
			showError(view.getContext(), view, messageResourceId);

			throw new FrameworkException();
		}

		return true;
	}

	/**
	 * The message goes to a BaseWidget2.Listener or a TextView; other views get no message but are
	 * still focused and scrolled to. The view must not be null.
	 */
	public static void showError(final Context context, final View view, final int stringResourceId)
	{
		if (view instanceof Listener)
		{
			((Listener) view).setError(context.getString(stringResourceId));
		}
		else if (view instanceof TextView)
		{
			((TextView) view).setError(context.getString(stringResourceId));
		}

		// Focus is requested now and again from the callback, because the scroll happens later on
		// a handler.
		view.requestFocus();

		scrollToAndRun(view, new Runnable()
		{
			@Override
			public void run()
			{
				view.requestFocus();
			}
		});
	}

	/**
	 * Grows a view from zero height to its measured height. On the last frame the height goes back
	 * to WRAP_CONTENT, so later content changes resize it. The view must already have
	 * LayoutParams.
	 */
	public static void slideDown(final View view, final long duration)
	{
		view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final int height = view.getMeasuredHeight();

		// The view becomes visible at zero height, so the animation grows it from nothing.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);

		// willChangeBounds is true because every frame changes the layout height and requests a
		// layout. With a duration of -1 the length is the height in dp taken as milliseconds: 300
		// px at density 2.0 gives 150 ms.
		final Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(final float interpolatedTime, final Transformation transformation)
			{
				view.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		// 1dp/ms
		animation.setDuration(duration == -1L ? (int) (height / view.getContext().getResources().getDisplayMetrics().density) : duration);
		view.startAnimation(animation);
	}

	/**
	 * Shrinks the view from its last measured height to zero and sets it GONE on the final frame;
	 * a duration of -1 is computed as in slideDown.
	 */
	public static void slideUp(final View view, final long duration)
	{
		final int height = view.getMeasuredHeight();

		final Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(final float interpolatedTime, final Transformation transformation)
			{
				if (interpolatedTime == 1)
				{
					view.setVisibility(View.GONE);
				}
				else
				{
					// Example: height 200 at interpolated time 0.25 gives 200 - 50 = 150 px.
					view.getLayoutParams().height = height - (int) (height * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		// 1dp/ms
		animation.setDuration(duration == -1L ? (int) (height / view.getContext().getResources().getDisplayMetrics().density) : duration);
		view.startAnimation(animation);
	}

	/**
	 * Scrolls the nearest enclosing ScrollView to the target's offset, then runs after 500 ms
	 * later; with no scroll view, after still runs 500 ms later on the target view. A null after
	 * only scrolls.
	 */
	public static void scrollToAndRun(final View targetView, final Runnable after)
	{
		final ScrollTarget scrollTarget = findScrollContext(targetView, null);

		if (scrollTarget != null && scrollTarget.scrollView != null)
		{
			final Context context = scrollTarget.scrollView.getContext();
			Handler handler = null;

			// A ScrollHost context may supply a container whose Handler is used; it also receives
			// after.
			if (context instanceof ScrollHost)
			{
				final View container = ((ScrollHost) context).resolveTargetView(targetView, after);

				if (container != null)
				{
					handler = container.getHandler();
				}
			}

			// Falls back to the scroll view's Handler, which is null while the view is detached,
			// then to a new Handler bound to the calling thread's Looper.
			if (handler == null)
			{
				handler = scrollTarget.scrollView.getHandler();
			}

			if (handler == null)
			{
				handler = new Handler();
			}

			// The scroll starts 200 ms after this call; after is posted 500 ms after that on the
			// scroll view, because smoothScrollTo animates instead of jumping.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					scrollTarget.scrollView.smoothScrollTo(0, scrollTarget.offset);

					if (after != null)
					{
						scrollTarget.scrollView.postDelayed(after, 500);
					}
				}
			}, 200);
		}
		else if (after != null)
		{
			targetView.postDelayed(after, 500);
		}
	}
}
