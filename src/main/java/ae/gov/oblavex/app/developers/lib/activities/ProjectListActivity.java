/*
 * Shows the projects of the developer passed under the dev extra. Tapping the current developer's
 * card goes back, another developer opens a new instance of this activity, and a project opens
 * ProjectDetailsActivity. Below API 21, finish plays a hand-made closing animation on the list
 * fragment instead of relying on scene transitions.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.ProjectListFragment;
import ae.gov.oblavex.app.developers.lib.fragments.FinishOnAnimationEnd;
import ae.gov.oblavex.app.developers.lib.widget.DeveloperCard;
import ae.gov.oblavex.app.developers.lib.widget.ProjectCard;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

public class ProjectListActivity extends BaseDrawerActivity implements DeveloperCard.OnDeveloperSelectedListener, ProjectCard.ProjectClickListener
{
	private Developer developer;
	private ProjectListFragment projectListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.developer = (Developer)getIntent().getSerializableExtra("dev");
		// Found by tag; finish on older versions needs it to be present.
		this.projectListFragment = (ProjectListFragment)getSupportFragmentManager().findFragmentByTag("project_list");
	}

	@Override
	public final int getLayoutResId()
	{
		return AppResources.LayoutIds.activity_project_list;
	}

	@Override
	public final void onDeveloperSelected(Developer developer, View view)
	{
		// Reference comparison: only the very same Developer object counts as the current one.
		if(developer == this.developer) {
			onBackPressed();
			return;
		}

		Intent intent = new Intent(this, ProjectListActivity.class);
		intent.putExtra("dev", developer);
		intent.putExtra("y", view.getY());

		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "devinfo");

		ActivityCompat.startActivity(this, intent, options.toBundle());

		if(Build.VERSION.SDK_INT < 21)
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public final void onProjectClick(Project project, View view)
	{
		Intent intent = new Intent(this, ProjectDetailsActivity.class);
		intent.putExtra("PROJECT", project);
		startActivity(intent);
	}

	@Override
	public void finish()
	{
		if(Build.VERSION.SDK_INT < 21)
		{
			projectListFragment.hideView(android.R.id.list);
			View devView = projectListFragment.findTypedView(AppResources.ViewIds.dev_info);

			// The dev_info view's top margin is animated from 0 to the fragment's startY, lasting
			// startY milliseconds, so a startY of 300 gives a 300 ms animation.
			ValueAnimator anim = ValueAnimator.ofObject(projectListFragment.new TopMarginEvaluator(devView), 0, (int) projectListFragment.startY);
			anim.setDuration((long) projectListFragment.startY);
			anim.addListener(new FinishOnAnimationEnd(projectListFragment, this));
			anim.start();
		}
		else
			super.finish();
	}

	public final void finishWithFade()
	{
		// Calls Activity's finish directly, bypassing the animated override above, and then fades.
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
