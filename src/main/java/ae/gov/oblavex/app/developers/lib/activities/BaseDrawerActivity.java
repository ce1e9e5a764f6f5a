/*
 * Shared drawer activity base. It sends the logo tap and the navigation click to openHome, which
 * subclasses may override. It also attaches a feedback launcher and picks the drawer menu layout
 * from the application's debug flag.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.evdevio.android.framework.dashboarddrawer.base.DashboardBaseActivity;
import ae.evdevio.android.happinessmeter.FeedbackLauncher;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.DeveloperApp;

import android.os.Bundle;
import android.view.View;

public abstract class BaseDrawerActivity extends DashboardBaseActivity
{
	private FeedbackLauncher happinessMeter;
	
	protected void openHome()
	{
		openActivity(DashboardActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionClickListener(AppResources.ViewIds.dld_logo, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openHome();
			}
		});
		
		FeedbackLauncher launcher = FeedbackLauncher.create(this);
		launcher.wrapContent = true;
		happinessMeter = launcher.attach();
	}


	@Override
	public final void onLogout()
	{
		// Reset before super.onLogout so the flag does not outlast the logout.
		DeveloperApp.getInstance().debugMode = false;
		super.onLogout();
	}

	@Override
	public final int getNavigationLayoutId()
	{
		if(DeveloperApp.getInstance().isDebugMode()) {
			return AppResources.LayoutIds.menu_investor;
		}
		else
		{
			return AppResources.LayoutIds.menu_login;
		}
	}

	@Override
	protected final int getExtraContainerLayout()
	{
		// The subclass's main layout doubles as the extra container layout.
		return getLayoutResId();
	}

	@Override
	public final void onNavigationClick()
	{
		openHome();
	}
}
