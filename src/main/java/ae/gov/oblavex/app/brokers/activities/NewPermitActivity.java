/*
 * Shows one tile per NewPermitsEnum value and loads the permit services in the background, so a
 * tile does nothing until they arrive or if the load fails. The loaded entries form two levels:
 * entries with a blank ParentId become services tagged with their PermitServicesEnum, and the rest
 * become categories of the service whose Value equals their ParentId. A tapped tile is matched to
 * the service whose enum has the same name, which goes on to the category step. A save further on
 * comes back OK through RQ_NEW_PERMIT and ends this step too.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.PermitCategory;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.entity.request.TRLookupRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.PermitServicesResponse;
import ae.gov.oblavex.app.brokers.enums.NewPermitsEnum;
import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.PermitServicesTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a new permit: the permit type (SMS, classified, social media, boards). The permit's
 * category is chosen next; the result is OK once the permit is saved.
 */
public class NewPermitActivity extends BottomBarActivity implements View.OnClickListener {

    // the permit services, each with its categories
    private final List<PermitService> services = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Canceled stays the result unless a later step ends OK and BottomBarActivity replaces it.
        setResult(RESULT_CANCELED);
        replaceFragment(R.id.new_permit_bottom_container, new BottomBarFragment(), false);

        for (NewPermitsEnum type : NewPermitsEnum.values()) {
            // Each enum's id has to be a TextView in this layout, or the cast fails.
            TextView tile = (TextView) findView(type.getId());
            tile.setText(type.getTitle());
            tile.setCompoundDrawablesWithIntrinsicBounds(0, type.getIcon(), 0, 0);
            tile.setBackgroundResource(type.getBackground());
            tile.setOnClickListener(this);
        }

        // A failed load leaves services empty, which keeps every tile inert.
        new PermitServicesTask(this).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                List<PermitService> entries = ((PermitServicesResponse) response).getResponse();
                if (entries != null) {
                    groupServices(entries);
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task) {
            }
        }, new TRLookupRequest("PermitServices"));
    }

    /**
     * Keeps the entries without a parent as the services and puts each other entry under its service as a category.
     */
    private void groupServices(List<PermitService> entries) {
        for (PermitService entry : entries) {
            // Services are gathered in a first pass so that, in the second, a category listed
            // before its service still finds it.
            if (TextUtils2.isBlank(entry.ParentId, true)) {
                // Value is trimmed before parsing and must then be an integer, or parseInt throws
                // NumberFormatException.
                entry.serviceInfo = PermitServicesEnum.getEnum(Integer.parseInt(entry.Value.trim()));
                services.add(entry);
            }
        }
        for (PermitService entry : entries) {
            for (PermitService service : services) {
                // Compared exactly and untrimmed: a service with Value "3" takes an entry whose
                // ParentId is "3" but not one with " 3"; an entry that matches no service is left
                // out.
                if (service.Value.equals(entry.ParentId)) {
                    PermitCategory category = new PermitCategory();
                    category.Value = entry.Value;
                    category.ParentId = entry.ParentId;
                    category.EnglishName = entry.EnglishName;
                    category.ArabicName = entry.ArabicName;
                    category.OtherValue = entry.OtherValue;
                    // The category's kind is looked up by its English name, which the category
                    // step later matches against its tiles.
                    category.categoryInfo = ae.gov.oblavex.app.brokers.enums.PermitCategory.getEnum(entry.EnglishName);
                    service.addCategory(category);
                }
            }
        }
    }

    /**
     * Goes on to the categories of the permit type tapped.
     */
    @Override
    public void onClick(View v) {
        for (NewPermitsEnum type : NewPermitsEnum.values()) {
            if (type.getId() != v.getId()) {
                continue;
            }
            for (PermitService service : services) {
                // Services whose enum could not be resolved have a null serviceInfo and never
                // match a tile.
                if (service.serviceInfo != null && service.serviceInfo.name().equals(type.name())) {
                    Intent intent = new Intent(this, NewPermitCategoryActivity.class);
                    intent.putExtra("PERMIT", service);
                    startActivityForResult(intent, RQ_NEW_PERMIT);
                }
            }
        }
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_new_permit;
    }

    @Override
    public final String getName() {
        return "NewPermit";
    }
}
