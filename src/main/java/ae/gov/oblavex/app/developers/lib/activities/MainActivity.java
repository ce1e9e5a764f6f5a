/*
 * Start screen listing developers. A tap on a developer card opens ProjectListActivity for that
 * developer with a shared-element transition. Home, from the logo or the navigation click, leads
 * to the project map rather than the dashboard.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.adapters.CardAdapter;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.fragments.MainFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

public class MainActivity extends BaseDrawerActivity implements CardAdapter.DeveloperClickListener
{
	private MainFragment mainFragment;

	@Override
	protected final void openHome()
	{
		openActivity(ProjectMapActivity.class);
	}

	@Override
	public final int getLayoutResId()
	{
		return AppResources.LayoutIds.activity_main;
	}

	public final boolean isHomeEnabled()
	{
		return true;
	}

	@Override
	public final void onDeveloperClick(Developer developer, View itemView)
	{
		Intent intent = new Intent(this, ProjectListActivity.class);
		intent.putExtra("dev", developer);
		// The card's vertical position travels with the developer, under the same extras that
		// ProjectListActivity.onDeveloperSelected writes.
		intent.putExtra("y", itemView.getY());

		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, itemView, "devinfo");
		ActivityCompat.startActivity(this, intent, options.toBundle());
		// Scene transitions need API 21, so older versions get a plain fade instead.
		if(Build.VERSION.SDK_INT < 21)
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionIconWithBack(AppResources.DrawableIds.ic_action_map);
		// Stays null if no fragment with this tag is present.
		this.mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main_fragment");
	}
}
