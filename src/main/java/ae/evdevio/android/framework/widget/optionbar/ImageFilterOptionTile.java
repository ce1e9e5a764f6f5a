/*
 * Label tile extended with an icon, using the fw_widget_filter_opt_tile_image layout. The icon
 * comes either from the styled icon attribute, read after the base class has set the label, or
 * from setIcon at run time. Both paths load the drawable through DrawableUtils with the view's
 * context.
 */
package ae.evdevio.android.framework.widget.optionbar;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.FrameworkResources.Styleable;
import ae.evdevio.android.framework.utils.DrawableUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageFilterOptionTile extends AbstractFilterOptionTile {

    public ImageFilterOptionTile(Context context) {
        super(context);
    }

    public ImageFilterOptionTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterOptionTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void applyAttributes(Context ctx, AttributeSet attrs, int defStyle) {
        super.applyAttributes(ctx, attrs, defStyle);

        ImageView imgIcon = (ImageView) findChildView(Id.img_icon);

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, Styleable.ImageFilterOptionTile);
        // -1 is the fallback when the attribute is absent, so the icon view keeps what its layout
        // gives it; any resource id found replaces it.
        int iconResourceId = typedArray.getResourceId(Styleable.ImageFilterOptionTile_icon, -1);
        if (iconResourceId != -1) {
            imgIcon.setImageDrawable(DrawableUtils.getDrawable(getContext(), iconResourceId));
        }

        typedArray.recycle();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain an ImageView with id img_icon, since both applyAttributes and
        // setIcon cast that lookup to ImageView.
        return Layout.fw_widget_filter_opt_tile_image;
    }

//-------------------------------------------
// Setters
//-------------------------------------------

    public void setIcon(int resourceId) {
        ((ImageView) findChildView(Id.img_icon)).setImageDrawable(DrawableUtils.getDrawable(getContext(), resourceId));
    }
}
