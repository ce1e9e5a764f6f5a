/*
 * Info row widget showing an icon and a title text, both taken from the BrokerInfo styleable when
 * it is inflated from XML. initAttributes reads the attributes and fills the views, and setTitle
 * changes the displayed text afterwards.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.brokers.AppStyleables;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OfficeBrokerInfoWidget extends BaseWidget2 {

    private String title;
    private Drawable icon;

    public OfficeBrokerInfoWidget(Context context) {
        super(context);
    }

    public OfficeBrokerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficeBrokerInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.initAttributes(context, attrs, defStyle);
        // Index 1 holds the title string and index 0 the icon resource; a missing title reads as
        // null.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.BrokerStyleables.BrokerInfo);
        if(a != null) {
            title = a.getString(1);
            setText(R.id.info_text, title);
            // -1 marks an absent icon; icon then stays null and the image view is cleared.
            int iconId = a.getResourceId(0, -1);
            if(iconId != -1) {
                icon = DrawableUtils.getDrawable(getContext(), iconId);
            }
            // The layout's views must already exist here, because the icon view is looked up and
            // used without a null check.
            ImageView iconView = (ImageView) findView(R.id.info_icon);
            iconView.setImageDrawable(icon);
            a.recycle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_office_broker_info;
    }

    /**
     * Returns the title read from the XML attributes.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        setText(R.id.info_text, title);
    }

    public Drawable getIcon() {
        return icon;
    }
}
