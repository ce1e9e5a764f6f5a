/*
 * Linear layout that paints its own filled, rounded rectangle behind its children, with the colour
 * and corner radius taken from resources. onLayout sizes the rectangle to the view, and onDraw
 * paints it.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.usc.AppResources.ColorResources;
import ae.evdevio.usc.AppResources.DimenIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class BlockDataBgLinerLayout extends LinearLayoutCompat {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final float cornerRadius;
    private final RectF rect = new RectF();

    public BlockDataBgLinerLayout(Context context) {
        this(context, null);
    }

    public BlockDataBgLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockDataBgLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Removes any background set in XML or a style so that only the rounded shape shows.
        setBackgroundDrawable(null);

        paint.setColor(getResources().getColor(ColorResources.block_data_bg));
        paint.setStyle(Paint.Style.FILL);

        cornerRadius = getResources().getDimension(DimenIds.contract_block_radius);

        // ViewGroups skip onDraw by default; without this flag the rounded rectangle would never
        // be drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Children are drawn after onDraw, so the shape stays behind them.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Local coordinates: a view laid out from 10 to 210 gets a rectangle from 0 to 200.
        rect.set(0, 0, right - left, bottom - top);
    }	 

}
