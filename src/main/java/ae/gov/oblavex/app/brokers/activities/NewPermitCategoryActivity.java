package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.PermitCategory;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Second step of a new permit: the category of the permit type ("PERMIT"). Only the categories that are
 * enabled and offered for the type can be chosen; the permit's data is entered next.
 */
public class NewPermitCategoryActivity extends BottomBarActivity implements View.OnClickListener {

    private PermitService permitService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        replaceFragment(R.id.new_permit_bottom_container, new BottomBarFragment(), false);

        permitService = (PermitService) getIntent().getSerializableExtra("PERMIT");
        if (permitService == null) {
            finish();
            return;
        }
        setTitle(LocaleStringPicker.selectLocalized(permitService.EnglishName, permitService.ArabicName));

        for (ae.gov.oblavex.app.brokers.enums.PermitCategory type : ae.gov.oblavex.app.brokers.enums.PermitCategory.values()) {
            TextView tile = (TextView) findView(type.getId());
            tile.setText(type.getTitle());
            tile.setCompoundDrawablesWithIntrinsicBounds(0, type.getIcon(), 0, 0);
            tile.setBackgroundResource(type.getBackground());
            tile.setEnabled(type.isEnabled() && findCategory(type) != null);
            tile.setOnClickListener(this);
        }
    }

    /**
     * @return the category of the permit type that has this kind, or null when the type offers none
     */
    private PermitCategory findCategory(ae.gov.oblavex.app.brokers.enums.PermitCategory type) {
        for (PermitCategory category : permitService.categories) {
            if (category.categoryInfo == type) {
                return category;
            }
        }
        return null;
    }

    /**
     * Goes on to the data of a permit of the category tapped.
     */
    @Override
    public void onClick(View v) {
        for (ae.gov.oblavex.app.brokers.enums.PermitCategory type : ae.gov.oblavex.app.brokers.enums.PermitCategory.values()) {
            if (type.getId() == v.getId()) {
                Intent intent = new Intent(this, NewPermitDataActivity.class);
                intent.putExtra("PERMIT", permitService);
                intent.putExtra("CATEGORY", findCategory(type));
                startActivityForResult(intent, RQ_NEW_PERMIT);
            }
        }
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_new_permit_category;
    }

    @Override
    public final String getName() {
        return "NewPermitCategory";
    }
}
