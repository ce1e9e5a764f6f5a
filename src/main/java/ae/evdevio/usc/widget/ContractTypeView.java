/*
 * View with an icon, a title and a description whose content comes from XML attributes. init finds
 * the child views, and applyAttributes reads the ContractTypeView styleable and fills them, so it
 * relies on init having run first. A missing icon or background attribute leaves the layout's own
 * drawable in place.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.Styleables;
import ae.evdevio.usc.AppResources.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContractTypeView extends BaseWidget2 {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private View wrapper;

    public ContractTypeView(
            Context context) {
        super(context);

    }

    public ContractTypeView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);

    }

    public ContractTypeView(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public final void init() {
        super.init();
        iconView = (ImageView) findView(ViewIds.img_icon);
        titleView = (TextView) findView(ViewIds.txt_name);
        descriptionView = (TextView) findView(ViewIds.txt_desc);
        wrapper = findView(ViewIds.contract_type_wrapper);
    }

    @Override
    public final void applyAttributes(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super.applyAttributes(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ContractTypeView);
        // With no TypedArray there is nothing to read or recycle.
        if (a == null) return;

        // -1 marks an absent attribute, so the image view keeps whatever the layout set.
        final int iconResId = a.getResourceId(Styleables.ContractTypeView_icon, -1);
        final Drawable icon = iconResId != -1 ? DrawableUtils.getDrawable(getContext(), iconResId) : null;
        if (icon != null) iconView.setImageDrawable(icon);

        final int bgResId = a.getResourceId(Styleables.ContractTypeView_typeBackground, -1);
        final Drawable background = bgResId != -1 ? DrawableUtils.getDrawable(getContext(), bgResId) : null;

        if (background != null) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            final int api = Build.VERSION.SDK_INT;
            if (api >= 16)
                wrapper.setBackground(background);
            else wrapper.setBackgroundDrawable(background);

        }

        // getText returns null for a missing attribute, and TextView shows null as empty text.
        titleView.setText(a.getText(Styleables.ContractTypeView_title));
        descriptionView.setText(a.getText(Styleables.ContractTypeView_description));
        // Returns the TypedArray to the system; it must not be used after this.
        a.recycle();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.usc_view_contract_type;
    }

}
