/*
 * Text key-value widget whose layout adds a scan button; a click on that button calls the public
 * scanListener if one is set.
 */
package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlockEIDScanKeyValueWidget extends BlockKeyValueWidget
        implements View.OnClickListener
{
    /**
     * Assigned directly by callers; when it is null, clicks on the scan button do nothing.
     */
    public EIDScanListener          scanListener;

    public BlockEIDScanKeyValueWidget(Context context)
    {
        super(context);
    }

    public BlockEIDScanKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockEIDScanKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews()
    {
        super.initViews();
        // btn_scan comes from the layout returned by getLayoutId, so the button is wired after the
        // parent has set up the views.
        setChildClickListener(AppResources.ViewIds.btn_scan, this);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.LayoutIds.widget_block_eid_keyvalue;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view is not checked; any click routed here counts as a scan request.
        if (scanListener != null)
        {
            scanListener.onScanRequested();
        }
    }

    public interface EIDScanListener
    {
        void onScanRequested();
    }
}
