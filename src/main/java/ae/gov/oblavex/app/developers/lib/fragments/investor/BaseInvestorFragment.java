/*
 * Common abstract parent for the investor fragments; it adds only an unused tag string to
 * BaseFragment.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.contact.BaseFragment;

public abstract class BaseInvestorFragment extends BaseFragment {

	@SuppressWarnings("unused")
	private final String tag = BaseInvestorFragment.class.getSimpleName();
}
