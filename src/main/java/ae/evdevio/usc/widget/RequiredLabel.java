package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.util.Requirable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Label text taken from the XML "label" attribute, plus a mandatory marker driven by the required
 * flag.
 */
public class RequiredLabel extends BaseWidget2 implements Requirable {

    /**
     * Kept separately, so setRequiredVisibility can hide the marker without losing the required
     * state.
     */
    private boolean required;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public RequiredLabel(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p> The method onFinishInflate() will be called after all children have
     * been added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public RequiredLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>. This
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public RequiredLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initAttributes(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleIds.RequiredLabel);
        // getText returns null when the attribute is absent, which leaves the label empty.
        CharSequence labelText = typedArray.getText(AppResources.StyleIds.RequiredLabel_label);
        setViewText(AppResources.ViewIds.label, labelText);
        // The TypedArray must not be used after recycle, so every read happens above.
        typedArray.recycle();
    }

    /**
     * @return layout resource ID inflated by this widget.
     */
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_required_label;
    }

    /**
     * Sets the given value to this field.
     *
     * @param isRequired if true, the mandatory marker is shown, otherwise it is made invisible
     */
    @Override
    public void setRequired(boolean isRequired) {
        required = isRequired;
        // INVISIBLE keeps the marker's space, so the layout does not shift between required and
        // optional.
        setViewVisibility(AppResources.ViewIds.editor_mandatory, required ? VISIBLE : INVISIBLE);
    }

    /**
     * <p>Controls the visibility of the mandatory marker.</p>
     *
     * @param forceRequired if true, the marker is shown when this label is required; otherwise it is hidden
     */
    public void setRequiredVisibility(boolean forceRequired) {
        // Uses GONE, so unlike setRequired this also removes the marker's space. The marker shows
        // only when both flags are true, and a later setRequired call overrides this.
        setViewVisibility(AppResources.ViewIds.editor_mandatory, forceRequired && required ? VISIBLE : GONE);
    }
}
