package ae.evdevio.android.happinessmeter;

/**
 * Closes the hosting activity of the happiness fragment if it is still showing.
 */
final class AutoDismissTask implements Runnable {

	final HappinessFragment fragment;


	/**
	 * @param fragment the happiness fragment
	 */
	AutoDismissTask(HappinessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		
		try {
			// The task runs after a delay, so it skips a fragment that is detached or an activity
			// that is already finishing.
			if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
				fragment.finishActivity();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
