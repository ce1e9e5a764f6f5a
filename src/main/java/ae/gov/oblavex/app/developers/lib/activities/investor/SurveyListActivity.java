/*
 * Shows a property card above the survey list for the property passed as EXTRA_PROPERTY. onCreate
 * looks up the list fragment by its "fragment" tag, animates the card's expand arrow and fills the
 * card with the property.
 */
package ae.gov.oblavex.app.developers.lib.activities.investor;

import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.activities.BaseDrawerActivity;
import ae.gov.oblavex.app.developers.lib.entity.Property;
import ae.gov.oblavex.app.developers.lib.fragments.investor.SurveyListFragment;
import ae.gov.oblavex.app.developers.lib.widget.PropertyCard;

import android.animation.ObjectAnimator;
import android.os.Bundle;

public class SurveyListActivity extends BaseDrawerActivity {
    private SurveyListFragment surveyListFragment;
    private Property property;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surveyListFragment = (SurveyListFragment) getSupportFragmentManager().findFragmentByTag("fragment");
        property = (Property) this.getIntent().getSerializableExtra("EXTRA_PROPERTY");
        PropertyCard propertyCard = (PropertyCard) findView(R.id.PropertyCard);
        // The arrow rotates from the card's start rotation to its expand rotation over 700 ms
        // after a 300 ms delay, turning it to the expanded angle once the screen has appeared.
        final ObjectAnimator animator= ObjectAnimator.ofFloat(propertyCard.findTypedView(R.id.img_arrow_expand),
                "rotation",propertyCard.getStartRotation(), propertyCard.getExpandRotation());
        animator.setDuration(700);
        animator.setStartDelay(300);
        animator.start();

        propertyCard.setData(property);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_survey_list;
    }

    @Override
    public final boolean isBackMode() {
        return true;
    }
}
