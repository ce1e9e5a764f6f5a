/*
 * Screen reached from the contact-us drawer item. It shows a ContactFragment inside the fragment
 * container of the framework's container layout.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.evdevio.android.framework.contact.ContactFragment;
import ae.gov.oblavex.app.developers.lib.AppResources;

import android.os.Bundle;

public class DashboardActivity extends BaseDrawerActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addFragment(AppResources.ViewIds.fragment_container, new ContactFragment());
	}

	@Override
	public final int getLayoutResId()
	{
		return AppResources.LayoutIds.fw_activity_fragment_container;
	}
}
