/*
 * Spinner that can wrap the adapters it is given in an instance of an adapter class named by the
 * spinner_impl XML attribute, passing the original adapter to that class's constructor.
 * Constructors that take attributes first resolve that class through readAttributes and
 * setSpinnerImpl, then run the applyExtraAttributes hook, then rewrap any adapter the base class
 * already holds. setAdapter checks the same class on each call, so later adapters are wrapped too.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.adapter.CustomSpinnerAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Constructor;

public class WrappedSpinner extends AppCompatSpinner {
	
	/**
	 * Either null, a class that passed the checks in setSpinnerImpl, or the CustomSpinnerAdapter
	 * fallback.
	 */
	private Class<? extends SpinnerAdapter> spinnerImplClass;

	public WrappedSpinner(Context context) {
		super(context);
		wrapAdapterIfNeeded();
	}
	
	public WrappedSpinner(Context context, int mode) {
		super(context, mode);
		wrapAdapterIfNeeded();
	}
	
	public WrappedSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, -1);
		applyExtraAttributes(context, attrs, -1);
		wrapAdapterIfNeeded();
	}
	
	public WrappedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
		applyExtraAttributes(context, attrs, defStyleAttr);
		wrapAdapterIfNeeded();
	}
	
	public WrappedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
		readAttributes(context, attrs, defStyleAttr);
		applyExtraAttributes(context, attrs, defStyleAttr);
		wrapAdapterIfNeeded();
	}
	
	public WrappedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
		super(context, attrs, defStyleAttr, mode, popupTheme);
		readAttributes(context, attrs, defStyleAttr);
		applyExtraAttributes(context, attrs, defStyleAttr);
		wrapAdapterIfNeeded();
	}
	
	/**
	 * Tries a public constructor taking a SpinnerAdapter first, then the no-argument constructor,
	 * which drops the original adapter. If both fail, including when no class is set, the original
	 * adapter is returned unchanged.
	 */
	private SpinnerAdapter wrapAdapter(SpinnerAdapter originalAdapter) {
		Class spinnerImpl = getSpinnerImpl();
		try {
			Constructor constructor = spinnerImpl.getConstructor(new Class[] {SpinnerAdapter.class});
			return (SpinnerAdapter) constructor.newInstance(originalAdapter);
		} catch (Exception e) {
			try {
				return (SpinnerAdapter) spinnerImpl.newInstance();
			} catch (Exception e2) {
				return originalAdapter;
			}
		}
	}
	
	private void wrapAdapterIfNeeded() {
		SpinnerAdapter adapter = getAdapter();
		if (adapter == null) return;
		// Framework adapters skip wrapAdapter here, but setAdapter still wraps them when their
		// class differs from the configured one.
		if (adapter instanceof ArraySpinnerAdapter || adapter instanceof CustomSpinnerAdapter || adapter instanceof ae.evdevio.android.framework.adapter.BaseSpinnerAdapter) {
			setAdapter(adapter);
			return;
		}
		adapter = wrapAdapter(adapter);
		setAdapter(adapter);
	}
	
	/**
	 * If the attribute is absent, getString yields null, Class.forName rejects it, and
	 * setSpinnerImpl falls back to CustomSpinnerAdapter.
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyleAttrs) {
		// setting spinner impl
		TypedArray a2 = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.WrappedSpinner);
		setSpinnerImpl(a2.getString(FrameworkResources.Styleable.WrappedSpinner_spinner_impl));
		a2.recycle();
	}
	
	/**
	 * Subclass hook that runs after the adapter class is resolved and before the existing adapter
	 * is rewrapped.
	 */
	protected void applyExtraAttributes(Context context, AttributeSet attrs, int defStyleAttr) {}
	
	protected Class getSpinnerImpl() {
		return spinnerImplClass;
	}
	
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		Class spinnerImpl = getSpinnerImpl();
		// With no configured class, or a null adapter, the adapter passes straight to the base
		// class.
		final boolean doWrap = spinnerImpl != null && adapter != null;
		if (doWrap) {
			// An exact class comparison, so subclasses of the configured class are wrapped as
			// well.
			if (adapter.getClass() != spinnerImpl) {
				adapter = wrapAdapter(adapter);
				super.setAdapter(adapter);
			} else {
				super.setAdapter(adapter);
			}
		} else {
			super.setAdapter(adapter);
		}
	}
	
	/**
	 * Accepts the named class only if it extends one of the three framework adapter types and is a
	 * SpinnerAdapter; otherwise the field stays as it was.
	 */
	protected void setSpinnerImpl(String impl) {
		try {
			Class wantedAdapterImpl = ArraySpinnerAdapter.class;
			Class spinnerImplClass = Class.forName(impl);
			if ((wantedAdapterImpl.isAssignableFrom(spinnerImplClass)
					|| CustomSpinnerAdapter.class.isAssignableFrom(spinnerImplClass)
					|| ae.evdevio.android.framework.adapter.BaseSpinnerAdapter.class.isAssignableFrom(spinnerImplClass))
					&& SpinnerAdapter.class.isAssignableFrom(spinnerImplClass)) {
				this.spinnerImplClass = spinnerImplClass;
			}
		} catch (Exception e) {
			// The local variable is out of scope here, so this sets the field: any failure to load
			// the name selects CustomSpinnerAdapter.
			spinnerImplClass = CustomSpinnerAdapter.class;
		}
	}
}
