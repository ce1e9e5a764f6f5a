package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.android.framework.widget.RemoteImageView;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Property;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PropertyCard extends BaseListFragment.ListItemView<Property> {

    public PropertyCard(Context context) {
        super(context);
    }

    public PropertyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropertyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void bindLoadMore() {
        super.bindLoadMore();
        // Views are looked up on every bind rather than cached in fields.
        RemoteImageView imageView = findTypedView(AppResources.ViewIds.remote_image);
        imageView.setDefaultImageRes(AppResources.DrawableIds.ic_my_properties);
        imageView.setImageUrl(data.getImageUrl());
        setText2(AppResources.ViewIds.txt_name, data.getProjectName(isArabic()));
        // Appending "" turns the numbers into their string form before they reach setText2.
        setText2(AppResources.ViewIds.project_number, data.getProjectNumber() + "");
        setText2(AppResources.ViewIds.property_number, data.getPropertyNumber() + "");

        ImageView typeIcon = findTypedView(AppResources.ViewIds.property_type_icon);

        // 0 means no icon was chosen. Type ids outside 0 to 3 leave whatever image the view
        // already shows.
        int iconId = 0;
        switch (data.getPropertyTypeId()) {
            case 0: {
                iconId = AppResources.DrawableIds.land;
                break;
            }
            case 1: {
                iconId = AppResources.DrawableIds.building;
                break;
            }
            case 2: {
                iconId = AppResources.DrawableIds.unit;
                break;
            }
            case 3: {
                iconId = AppResources.DrawableIds.apartment;
                break;
            }
        }
        if (iconId != 0) {
            typeIcon.setImageResource(iconId);
        }
    }

    /**
     * Gets the initial rotation of the caret. It is 0 for either
     * text direction.
     *
     * @return The caret rotation.
     */
    public float getStartRotation() {
        return isArabic() ? 0 : 0;
    }

    /**
     * Gets the ending rotation of the caret. Based on the current locale
     * it may halve to be 90 if text direction is from left to right and -90
     * if the text direction is from right to left.
     *
     * @return The caret rotation.
     */
    public float getExpandRotation() {
        return isArabic() ? -90 : 90;
    }


    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_property_card;
    }
}
