package ae.evdevio.android.framework.widget.navbar;

import android.content.Context;
import android.graphics.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that leaves the centred child in place and shifts every other child down by up to a
 * third of the view height, in proportion to its distance from the centre.
 */
public class NavigationGallery extends Gallery {

    private Camera camera;
    private int centerX;

    float zoomLimit = 100;

    public NavigationGallery(Context context) {
        super(context);

        this.camera = new Camera();

        // Static transformations must be enabled, or getChildStaticTransformation is never
        // consulted while children are drawn.
        this.setStaticTransformationsEnabled(true);
        this.setChildrenDrawingOrderEnabled(true);
    }

    public NavigationGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.camera = new Camera();

        this.setStaticTransformationsEnabled(true);
        this.setChildrenDrawingOrderEnabled(true);
    }

    public NavigationGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.camera = new Camera();

        this.setStaticTransformationsEnabled(true);
        this.setChildrenDrawingOrderEnabled(true);
    }

    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /**
     *
     * {@inheritDoc}
     *
     * @see #setStaticTransformationsEnabled(boolean)
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {

        final int childCenter = child.getLeft() + child.getWidth() / 2;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From Jelly Bean on, each child is invalidated here so that its transformation is
            // recomputed on the next draw.
            child.invalidate();
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);
        // The transformation is cleared to identity first, so the centred child is drawn
        // untransformed.
        t.clear();

        camera.save();

        if (childCenter == centerX) {

            // the centred child keeps its full opacity and position
            t.setAlpha(1);

        } else {
            // Distance is a fraction of half the width. For example, width 400 with the child
            // centre at 100 gives 100 / 200 = 0.5. A zero width gives infinity, which the clamp
            // turns into 1.
            float distance = Math.abs((float) (centerX - childCenter)) / (getWidth() / 2);
            float clampedDistance = Math.abs(distance) > 1.0f ? 1.0f : distance;

            // push the child down in proportion to its distance from the centre
            camera.translate(0.0f, clampedDistance * getHeight() / 3.0f, 0.0f);
            camera.getMatrix(t.getMatrix());
        }

        camera.restore();

        return true;
    }

    /**
     * This is called during layout when the size of this view has changed. If
     * you were just added to the view hierarchy, you're called with the old
     * values of 0.
     *
     * @param w
     *            Current width of this view.
     * @param h
     *            Current height of this view.
     * @param oldw
     *            Old width of this view.
     * @param oldh
     *            Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centerX is cached only here, so it stays 0 until the first size change.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
