/*
 * Run from RegisterCallback's already-registered dialog, it presses back on the fragment's
 * InvestorSignActivity, which the cast requires, then shows that activity's mobile step.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.gov.oblavex.app.developers.lib.activities.investor.InvestorSignActivity;

final class NavigateBackRunnable implements Runnable {

	final RegisterCallback callback;

	NavigateBackRunnable(RegisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		InvestorSignActivity activity = (InvestorSignActivity) callback.fragment.getActivity();
		activity.onBackPressed();
		activity.showMobileStep();
	}
}
