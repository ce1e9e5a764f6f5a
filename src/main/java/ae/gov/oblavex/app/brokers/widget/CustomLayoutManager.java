package ae.gov.oblavex.app.brokers.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays a strip of pictures in a row and scrolls the one asked for to the middle of the screen.
 */
public final class CustomLayoutManager extends LinearLayoutManager {

    private final int screenWidth;
    private final int itemSize;

    /**
     * @param screenWidth width of the screen the strip spans
     * @param itemSize    width of one picture of the strip
     */
    public CustomLayoutManager(Context context, int screenWidth, int itemSize) {
        super(context, HORIZONTAL, false);
        this.screenWidth = screenWidth;
        this.itemSize = itemSize;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, (screenWidth - itemSize) / 2);
    }
}
