/*
 * List card for one survey. After the base binding it picks an icon from the numeric survey type,
 * then fills in the name and the creation date in the current language.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Survey;

import android.content.Context;
import android.widget.ImageView;

public final class SurveyCard extends BaseListFragment.ListItemView<Survey> {

    public SurveyCard(Context context) {
        super(context);
    }

    @Override
    public final void bindLoadMore() {
        super.bindLoadMore();
        ImageView icon = findTypedView(AppResources.ViewIds.survey_icon);

        int iconId = 0;
        // Types 1 to 4 each map to one drawable. Any other value leaves iconId at 0, so
        // setImageResource is skipped and the view keeps whatever image it already had.
        switch (data.getSurveyType()) {
            case 3: {
                iconId = AppResources.DrawableIds.survey_three_months;
                break;
            }
            case 2: {
                iconId = AppResources.DrawableIds.survey_six_months;
                break;
            }
            case 4: {
                iconId = AppResources.DrawableIds.survey_ownership;
                break;
            }
            case 1: {
                iconId = AppResources.DrawableIds.survey_purchase;
                break;
            }
        }
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        setText2(AppResources.ViewIds.txt_name, data.getName(isArabic()));
        // getCreatedDate must not return null here, or this throws. The pattern gives day, full
        // month name and year, with isArabic choosing the language.
        setText2(AppResources.ViewIds.survey_date, data.getCreatedDate().format("dd MMMM yyyy", isArabic()));
    }

    @Override
    public final int getLayoutId() {
        return AppResources.LayoutIds.widget_survey_card;
    }
}
