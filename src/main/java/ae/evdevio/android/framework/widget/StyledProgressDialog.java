package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.utils.DialogUtils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A {@link ProgressDialog} in the theme of its host (when the host is a {@link DialogUtils.ThemeProvider}) and
 * with a given progress style.
 */
public class StyledProgressDialog extends ProgressDialog {

	/**
	 * @param progressStyle {@link ProgressDialog#STYLE_SPINNER} or {@link ProgressDialog#STYLE_HORIZONTAL}
	 */
	public StyledProgressDialog(Context context, int progressStyle) {
		super(context, context instanceof DialogUtils.ThemeProvider
				? ((DialogUtils.ThemeProvider) context).getThemeResId() : 0);
		setProgressStyle(progressStyle);
	}
}
