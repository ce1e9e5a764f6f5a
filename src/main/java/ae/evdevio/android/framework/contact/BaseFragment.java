package ae.evdevio.android.framework.contact;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.activity.LocaleActivity;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.DatePickerView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A base fragment class, providing additional functionalities
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	// Fragment content view
	protected View contentView;

	// Fragment layout inflater
	private LayoutInflater layoutInflater;

	// Parent container
	private ViewGroup containerView;

	// List to be populated with IDs to be ignored when disabling fragment items form Java code.
	public static final List<Integer> ignoredIds = new ArrayList<Integer>();

	// Host title replaced by the provided one, restored when the fragment stops
	private CharSequence savedTitle;

	// Handler used to run code asynchronously
	public WeakHandler handler;

	// Arguments the fragment was created with
	protected Bundle arguments;

	/**
	 * Runs the handler setup and the argument and state hooks once per fragment instance, before
	 * any view exists.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the hooks below run, so overrides of restoreArgs or restoreState can
		// already post to it.
		handler = new WeakHandler(this);
		arguments = getArguments();
		restoreArgs(arguments);
		// Runs after restoreArgs, so values from a saved state override those read from the
		// arguments; the bundle is null on first creation.
		restoreState(savedInstanceState);
	}

	/**
	 * Read the fragment's arguments; called when it is created
	 *
	 * @param state the arguments, or null
	 */
	public void restoreArgs(final Bundle state) {
	}

	/**
	 * Restore the fragment's state; called when it is created, after its arguments
	 *
	 * @param state the saved state, or null
	 */
	protected void restoreState(final Bundle state) {
	}

	/**
	 * Hide a section of the fragment's view
	 *
	 * @param id ID of the section's view
	 */
	public void hideSection(final int id) {
		hideView(id);
	}

	/**
	 * @return the context the fragment is hosted in
	 */
	public Context getHostContext() {
		// Null while the fragment is not attached to an activity.
		return getActivity();
	}

	/**
	 * @return the context the fragment is hosted in, under the name {@link ae.evdevio.android.framework.callback.ContextProvider} gives it
	 */
	public Context getContext2() {
		return getActivity();
	}

	/**
	 * @return the activity the fragment is hosted in
	 */
	public final FragmentActivity getHostActivity() {
		return (FragmentActivity) getActivity();
	}

	/**
	 * Set click listener to a view
	 * 
	 * @param view the view
	 * @param l the listener to set
	 */
	protected static void setClickListener(final View view, final View.OnClickListener l) {
		ViewUtils.setOnClickListener(view, l);
	}

	/**
	 * Set a view visibility
	 * 
	 * @param id view ID
	 * @param visibility visibility
	 */
	private void setViewVisibility(final int id, final int visibility) {
		// IDs missing from the layout are ignored, so hiding or showing a view that is absent has
		// no effect.
		View v = findView(id);
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * Set value of a view
	 * 
	 * @param v the view
	 * @param text the text to set
	 */
	public void setText3(final View v, final CharSequence text) {
		ViewUtils.setText(v, text);
	}

	/**
	 * Apply a new title to the host if the interface {@link TitleProvider} is implemented
	 */
	private void applyProvidedTitle() {
		if (this instanceof TitleProvider) {
			// The host title is replaced only when both titles are non-null and their text
			// differs. This matters because the title is applied twice, from onViewCreated and
			// again from onResume: on the second call the host already shows the provided title,
			// the texts match, and savedTitle keeps the original instead of being overwritten with
			// the provided one.
			CharSequence ct = getActivity().getTitle();
			CharSequence t = ((TitleProvider) this).getTitle2();
			if (ct != null && t != null && !t.toString().equals(ct.toString())) {
				savedTitle = ct;
				getActivity().setTitle(t);
			}
		}
	}

	/**
	 * Restore the host title saved when the provided title was applied
	 */
	private void restoreTitle() {
		// savedTitle is not cleared, so both onStop and onDestroyView restore the same original
		// title. If no title was ever swapped, nothing happens.
		if (this instanceof TitleProvider && savedTitle != null) {
			getActivity().setTitle(savedTitle);
		}
	}

	/**
	 * Put a serializable argument to fragment
	 * 
	 * @param name argument name
	 * @param value argument value
	 * @return this fragment
	 */
	public final BaseFragment putArgument(final String name, final Serializable value) {
		// Creates the arguments bundle on first use and returns this fragment so calls can be
		// chained. Call it before the fragment becomes active, because setArguments can be
		// rejected after that.
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
			setArguments(args);
		}
		args.putSerializable(name, value);
		return this;
	}

	/**
	 * Put data bundle as an argument to the fragment
	 * 
	 * @param bundleData bundle to put
	 * @return bundle containing an argument with name 'data'
	 */
	public final Bundle putDataArgs(final Serializable bundleData) {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
			setArguments(args);
		}
		// Same key that getDataArg reads.
		args.putSerializable("data", bundleData);
		return args;
	}

	/**
	 * Add fragment with default parameters
	 * 
	 * @param containerId the parent view ID
	 * @param fragment fragment to add
	 * @return fragment added
	 */
	protected final Fragment addFragment(int containerId, Fragment fragment) {
		// Default add: no back stack entry and no tag, using the framework's show and hide
		// animations.
		return addFragment(containerId, fragment, null, false, FragmentUtils.FRAGMENT_MODE.ADD, FrameworkResources.Anim.fragment_show_in, FrameworkResources.Anim.fragment_show_out, FrameworkResources.Anim.fragment_hide_in,
				FrameworkResources.Anim.fragment_hide_out);
	}

	/**
	 * Add a fragment to container view
	 * 
	 * @param containerId the parent view ID
	 * @param fragment fragment to add
	 * @param backStackTag tag to add to fragment backstack
	 * @param addToBackStack whether to add to backstack
	 * @param mode fragment mode
	 * @param enter enter animation
	 * @param exit exit animation
	 * @param popEnter pop_back enter animation
	 * @param popExit pop_back exit animation
	 */
	protected Fragment addFragment(int containerId, Fragment fragment, String backStackTag, boolean addToBackStack, FragmentUtils.FRAGMENT_MODE mode, int enter, int exit, int popEnter, int popExit) {
		// Child fragments go into this fragment's own child manager, so containerId must be a view
		// inside this fragment's layout.
		return FragmentUtils.performTransaction(new android.support.v4.app.FragmentManager(getChildFragmentManager()), containerId, fragment, backStackTag, addToBackStack, mode, null, enter, exit, popEnter, popExit);
	}

	/**
	 * A callback run when a view is clicked
	 * 
	 * @param id the ID of the clicked view
	 */
	protected void onViewClick(int id) {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.containerView = container;
		// Uses the activity's inflater rather than the one passed in. attachToRoot is false
		// because the fragment manager adds the returned view to the container itself.
		this.layoutInflater = getActivity().getLayoutInflater();
		contentView = layoutInflater.inflate(getLayoutResId(), container, false);
		return contentView;
	}

	@Override
	public final Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
		// Falls back to loading nextAnim directly when the superclass supplies none. A resource
		// that fails to load is ignored, and the transition then runs without animation.
		if (anim == null && nextAnim != 0) {
			try {
				anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			} catch (Exception e) {
			}
		}
		if (anim != null) {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(final Animation animation) {
				}

				@Override
				public final void onAnimationRepeat(final Animation animation) {
				}

				@Override
				public final void onAnimationStart(final Animation animation) {
				}

			});
		}
		return anim;
	}

	/**
	 * Hide a view
	 * 
	 * @param id ID of the view to hide
	 */
	public void hideView(final int id) {
		setViewVisibility(id, View.GONE);
	}

	/**
	 * Bind a view with a string resource
	 * 
	 * @param viewId ID of the view to set its text
	 * @param textId ID of the resource containing text to set
	 */
	protected final void setTextRes(final int viewId, final int textId) {
		View v = findView(viewId);
		ViewUtils.setText(v, getString(textId));
	}

	/**
	 * Show a dialog confirmation
	 * 
	 * @param messageId ID of the resource containing the dialog message to display
	 * @param yesCallback runnable to execute when the user chooses yes action
	 * @param noCallback not used, the no action runs no callback
	 */
	public final void showDialog(int messageId, int yesId, final Runnable yesCallback, int noId, final Runnable noCallback) {
		// getActivity is null once the fragment is detached, so no dialog is shown then.
		if (isAdded()) {
			DialogUtils.showDialog(getActivity(), FrameworkResources.StringIds.app_name, messageId, yesId, yesCallback, noId, null);
		}
	}

	/**
	 * Set click listener to a view
	 * 
	 * @param id the ID of the view
	 * @param l the listener to set
	 */
	protected final void setClickListener(final int id, final View.OnClickListener l) {
		ViewUtils.setOnClickListener(findView(id), l);
	}

	/**
	 * Set text value of a view
	 * 
	 * @param id the ID of the view to set its text
	 * @param text the text to set
	 */
	public final void setText2(final int id, final CharSequence text) {
		ViewUtils.setText(findView(id), text);
	}

	/**
	 * Show a confirm dialog
	 * 
	 * @param messageId the ID of the resource containing the dialog message to display
	 * @param yesCallback the runnable to be run when the user selects 'yes' button
	 */
	protected final void showConfirm(final int messageId, final Runnable yesCallback) {
		if (isAdded()) {
			DialogUtils.showDialog(getActivity(), messageId, yesCallback);
		}
	}

	/**
	 * A callback run when a message is sent to the handler
	 * 
	 * @param message the message received
	 */
	protected void onMessage(final Message message) {
	}

	/**
	 * Ask the container activity to close the virtual keyboard
	 */
	protected final void hideKeyboard(View v) {
		// Needs an attached activity, and v must be a view currently in a window.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Keeps contentView pointing at the view actually handed to the fragment, which findView
		// relies on.
		contentView = view;
		applyProvidedTitle();
	}

	/**
	 * Show a toast error and optionally set error message to an assigned input field
	 * 
	 * @param errorMessage error message
	 * @param v UI component where to assign the error message
	 */
	protected final void showError(final CharSequence errorMessage, final View v) {
		// The toast is always shown. Focus moves to the field before the error is set on it, so
		// the error appears on the focused input. EditText is covered by the TextView branch.
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
		if (v != null) {
			v.requestFocus();
			if (v instanceof TextView) {
				((TextView) v).setError(errorMessage);
			} else if (v instanceof BaseWidget2.Listener) {
				((BaseWidget2.Listener) v).setError(errorMessage);
			}
		}
	}

	/**
	 * Set data to the parent activity
	 * 
	 * @param data data to send to the parent activity
	 */
	public final void setHostData(Object data) {
		if (getActivity() instanceof FrameworkBaseActivity) {
			((FrameworkBaseActivity) getActivity()).fragmentData = data;
		}
	}

	/**
	 * Show an error dialog to exit current fragment
	 * 
	 * @param cancelable not used
	 */
	public final void failAndExit(final boolean cancelable) {
		showConfirm(FrameworkResources.StringIds.fw_default_error_message, new Runnable() {

			@Override
			public final void run() {
				BaseFragment.this.getActivity().onBackPressed();
			}
		});
	}

	/**
	 * Get the data argument stored in the fragment
	 * 
	 * @return data argument previously added
	 */
	protected final <T extends Serializable> T getDataArg() {
		// Unchecked cast: a stored value of another type fails with ClassCastException where the
		// result is assigned, not here.
		return getArguments() != null ? (T) getArguments().getSerializable("data") : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Show a view
	 * 
	 * @param id ID of the view to show
	 */
	public void showView(final int id) {
		setViewVisibility(id, View.VISIBLE);
	}

	/**
	 * Get the resource ID of the fragment view to inflate
	 * 
	 * @return an ID
	 */
	protected abstract int getLayoutResId();

	/**
	 * Find a view by its ID and return a typed reference
	 * 
	 * @param id the ID of the view to find
	 * @return a typed reference to the view, or null if none is found
	 */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findTypedView(final int id) {
		return (E) findView(id);
	}

	/**
	 * Make a view invisible
	 * 
	 * @param id the ID view
	 */
	public final void makeInvisible(final int id) {
		setViewVisibility(id, View.INVISIBLE);
	}

	/**
	 * Get the serializable argument stored in the fragment
	 * 
	 * @param name the name of the argument to get
	 * @return data argument previously added
	 */
	protected final <T extends Serializable> T getSerializableArg(String name) {
		return getArguments() != null ? (T) getArguments().getSerializable(name) : null;
	}

	/**
	 * Get text of a child view
	 * 
	 * @param id the ID of the view
	 * @return a string
	 */
	protected String getViewText(final int id) {
		return ViewUtils.getText(findView(id)).toString();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		restoreTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyProvidedTitle();
	}

	/**
	 * Find a view by its ID
	 * 
	 * @param id the ID of the view to find
	 * @return a view instance
	 */
	protected final View findView(final int id) {
		// contentView is null before onCreateView, so calling this earlier throws
		// NullPointerException. It returns null for an ID that is not in the layout.
		return contentView.findViewById(id);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Show a message if the fragment is added
	 * 
	 * @param messageId the ID of the resource containing text to be displayed
	 */
	public final void showToast(int messageId) {
		if (isAdded()) {
			DialogUtils.showMessage(getActivity(), messageId);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		restoreTitle();
	}

	/**
	 * Show a short message
	 * 
	 * @param messageId the ID of the resource containing text to be displayed
	 */
	public final void showSnackbar(int messageId) {
		DialogUtils.showToast(getActivity(), messageId);
	}

	/**
	 * Enable a view
	 * 
	 * @param viewId the ID of the view to be enabled
	 */
	protected final void enableView(final int viewId) {
		View v = findView(viewId);
		if (v != null) {
			v.setEnabled(true);
		}
	}

	/**
	 * Disable a view
	 * 
	 * @param viewId the ID of the view to be disabled
	 */
	protected final void disableView(final int viewId) {
		View v = findView(viewId);
		if (v != null) {
			v.setEnabled(false);
		}
	}

	/**
	 * Get fragment data set by activity
	 * 
	 * @return data object or null
	 */
	public final Object getHostData() {
		if (hasHostData()) {
			return ((FrameworkBaseActivity) getActivity()).getFragmentData();
		}
		return null;
	}

	/**
	 * Check if parent activity contains fragment data or not
	 * 
	 * @return true if fragment data is set
	 */
	public final boolean hasHostData() {
		// False when detached, since instanceof on a null activity is false.
		return getActivity() instanceof FrameworkBaseActivity && ((FrameworkBaseActivity) getActivity()).getFragmentData() != null;
	}

	/**
	 * Check if the parent activity uses the Arabic layout
	 */
	public final boolean isHostReady() {
		FragmentActivity a = (FragmentActivity) getActivity();
		return a != null && a instanceof LocaleActivity && ((LocaleActivity) a).isArabic();
	}

	@Override
	public void onClick(final View v) {
		final int viewId = v.getId();
		// The click is posted instead of handled inline, so onViewClick runs on a later pass of
		// the main loop, after the click dispatch has finished. The handler is created in
		// onCreate, so clicks must not arrive before that.
		handler.post(new Runnable() {

			@Override
			public final void run() {
				BaseFragment.this.onViewClick(viewId);
			}
		});
	}

	/**
	 * Set fragment view as a whole as enabled or disabled
	 * 
	 * @param root the root view
	 * @param enabled enabled or disabled
	 */
	protected final void setEnabledRecursive(final View root, final boolean enabled) {
		// Rules: an ID in ignoredIds skips the view and its whole subtree. A Spinner is toggled
		// directly and its children are not visited. Any other ViewGroup except DatePickerView is
		// only descended into, and the group itself is left as it was. Among leaves, only
		// EditText, RadioButton and DatePickerView are toggled. Example: a LinearLayout holding a
		// Button and an EditText changes only the EditText. ignoredIds is static, so it applies to
		// every fragment.
		final int viewId = root.getId();
		// Ignored view
		if (ignoredIds.contains(viewId)) {
			return;
		}
		// Spinners are enabled or disabled directly
		if (!(root instanceof Spinner)) {
			// Process recursively its child if found
			if (root instanceof ViewGroup && !(root instanceof DatePickerView)) {
				ViewGroup parent = (ViewGroup) root;
				int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					setEnabledRecursive(parent.getChildAt(i), enabled);
				}
				return;
			}
			if (!(root instanceof EditText) && !(root instanceof RadioButton) && !(root instanceof DatePickerView)) {
				return;
			}
		}
		// Enable or disable the item
		root.setEnabled(enabled);
	}

	/**
	 * A WeakHandler instance prevent leaked Handler in fragments
	 */
	public static final class WeakHandler extends Handler {

		private WeakReference<BaseFragment> fragmentRef;

		public WeakHandler(final BaseFragment fragment) {
			fragmentRef = new WeakReference<BaseFragment>(fragment);
		}

		@Override
		public final void handleMessage(final Message msg) {
			// Holds the fragment weakly, so pending messages do not keep it alive. Once the
			// fragment is collected, messages are dropped.
			super.handleMessage(msg);
			BaseFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.onMessage(msg);
			}
		}

	}

	/**
	 * An interface to provide a fragment with another custom title
	 */
	public interface TitleProvider {

		/**
		 * Get title string
		 * 
		 * @return title string
		 */
		CharSequence getTitle2();

	}

}
