package ae.evdevio.android.framework.contact;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.ViewUtils;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A base class for framework fragments that use the app name as their title
 */
public abstract class TitleFragment extends DialogFragment {

	// Fragment root view
	protected View rootView;

	// Handler used to run code asynchronously
	public Handler handler;

	// Arguments the fragment was created with
	protected Bundle arguments;

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Reads the arguments again each time the view state is restored.
		arguments = getArguments();
	}

	/**
	 * @return the context the fragment is hosted in
	 */
	public final android.content.Context getHostContext() {
		return getActivity();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A new handler per view creation, bound to the looper of the thread running onCreateView.
		handler = new Handler();
		// Reading the arguments here keeps them available to code in onViewCreated.
		arguments = getArguments(); // read before onViewCreated, which uses them
		rootView = inflater.inflate(getLayoutResId(), container, false);
		int title = FrameworkResources.StringIds.app_name;
		// getDialog is null when the fragment is not shown as a dialog, so this fragment must be
		// shown as one.
		getDialog().setTitle(title);
		ViewUtils.setText(findView(android.R.id.title), getString(title));
		return rootView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
	}

	/**
	 * Show a view
	 * 
	 * @param id ID of the view to show
	 */
	public final void showView(final int id) {
		setViewVisibility(id, View.VISIBLE);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setClickListener(0, null);
	}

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
	 * Get text of a child view
	 * 
	 * @param id the ID of the view
	 * @return a string
	 */
	protected final String getViewText(final int id) {
		return ViewUtils.getText(findView(id)).toString();
	}

	/**
	 * Hide a view
	 * 
	 * @param id ID of the view to hide
	 */
	public final void hideView(final int id) {
		setViewVisibility(id, View.GONE);
	}

	/**
	 * Find a view by its ID
	 * 
	 * @param id the ID of the view to find
	 * @return a view instance
	 */
	protected final View findView(final int id) {
		// rootView is null before onCreateView, so calling this earlier throws
		// NullPointerException.
		return rootView.findViewById(id);
	}

	/**
	 * Get the resource ID of the fragment view to inflate
	 * 
	 * @return an ID
	 */
	protected abstract int getLayoutResId();

	/**
	 * Set click listener to a view
	 * 
	 * @param id the ID of the view
	 * @param l listener to set
	 */
	protected final void setClickListener(final int id, final View.OnClickListener l) {
		ViewUtils.setOnClickListener(findView(id), l);
	}

	/**
	 * Set a view visibility
	 * 
	 * @param id view ID
	 * @param visibility visibility
	 */
	private void setViewVisibility(final int id, final int visibility) {
		View v = findView(id);
		// There is no null check here, so the ID must exist in the layout. A missing one throws
		// NullPointerException.
		v.setVisibility(visibility);
	}

	/**
	 * Set text value of a view
	 * 
	 * @param id the ID of the view to set its text
	 * @param text the text to set
	 */
	public final void setText(final int id, final CharSequence text) {
		ViewUtils.setText(findView(id), text);
	}

}
