package ae.evdevio.android.framework.widget;

/**
 * A pager adapter that keeps the fragments it created, by position.
 */
public interface FragmentHolder {

	/**
	 * @return the fragment created for this position, or null if none was created yet
	 */
	Object getFragment(int position);
}
