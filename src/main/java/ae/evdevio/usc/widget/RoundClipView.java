/*
 * Gives a FrameLayout's contents rounded corners sized from a shared dimension resource. Every
 * constructor runs init, which reads the dimension and, on API 21 and up, installs an outline
 * provider with a rounded rectangle; on older versions it creates a path that onDraw clips the
 * canvas to. The clipEnabled flag gates both routes.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.usc.AppResources;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RoundClipView extends FrameLayout {

    /**
     * Checked by both the outline provider and onDraw; when false, neither adds rounding.
     */
    private boolean clipEnabled = true;

    /**
     * -1 marks the radius as not yet loaded; init replaces it with the dimension's pixel size.
     */
    float cornerRadius = -1f;
    private Path clipPath;

    public RoundClipView(Context context) {
        super(context);
        init();
    }

    public RoundClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RoundClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // FrameLayout skips onDraw by default, so this lets the pre-21 clipping in onDraw run.
        setWillNotDraw(false);
        if (cornerRadius == -1f) {
            cornerRadius = getResources().getDimensionPixelSize(AppResources.DimenIds.share_widget_unit);

            if (Build.VERSION.SDK_INT >= 21) {
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (clipEnabled) {
                            // The corner radius is half the dimension, e.g. a 48px dimension gives
                            // 24px corners.
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius / 2);
                        }
                    }
                });
            } else {
                // clipPath is created only on this branch, and onDraw uses it only under the same
                // version check.
                clipPath = new Path();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipEnabled && Build.VERSION.SDK_INT < 21) {
            // The rounded rectangle follows the canvas clip bounds rather than the view's own
            // size.
            clipPath.addRoundRect(new RectF(canvas.getClipBounds()), cornerRadius / 2, cornerRadius / 2, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
