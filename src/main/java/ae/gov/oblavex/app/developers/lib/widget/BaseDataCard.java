/*
 * Base for list cards that fixes how missing values look. setTextOrDash is final, so each subclass
 * shows a dash for any null or blank value instead of an empty view.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.callback.Callback;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseDataCard<X extends Callback> extends BaseListFragment.ListItemView<X> {

    public BaseDataCard(Context context) {
        super(context);
    }

    public BaseDataCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDataCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextOrDash(View view, CharSequence text) {
        // Null is tested before toString so a missing value never throws. A string that TextUtils2
        // judges blank also falls through to "-".
        ViewUtils.setText(view, text == null || TextUtils2.isBlank(text.toString(), false) ? "-" : text);
    }
}
