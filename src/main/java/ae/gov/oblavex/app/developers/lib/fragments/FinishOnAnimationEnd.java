/*
 * Animator listener that calls finishWithFade() on the given ProjectListActivity when an animation
 * ends; its other callbacks do nothing.
 */
package ae.gov.oblavex.app.developers.lib.fragments;

import ae.gov.oblavex.app.developers.lib.activities.ProjectListActivity;

import android.animation.Animator;

public final class FinishOnAnimationEnd implements Animator.AnimatorListener {
    final ProjectListFragment fragment;
    final ProjectListActivity activity;

    public FinishOnAnimationEnd(ProjectListFragment fragment, ProjectListActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android's Animator also calls onAnimationEnd after a cancel, so a cancelled animation
        // finishes the activity too.
        activity.finishWithFade();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
