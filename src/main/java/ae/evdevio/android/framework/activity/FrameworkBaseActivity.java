package ae.evdevio.android.framework.activity;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.android.framework.widget.BaseWidget2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the framework's activities: view look-ups, the data its fragments hand up,
 * and the progress and network-error feedback of its tasks.
 */
public abstract class FrameworkBaseActivity extends AppCompatActivity implements AmountDataListener {

	// data set by a fragment for its host, see BaseFragment.setHostData
	public Object fragmentData;

	// set while a task of this activity was cancelled by the user
	public boolean cancelled;

	protected final Handler handler = new Handler(Looper.getMainLooper());

	private ProgressDialog progress;

	/**
	 * Opens the dialer with the given number.
	 */
	public static void dial(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
	}

	public final Object getFragmentData() {
		return fragmentData;
	}

	public final Fragment findFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	public final View findView(int id) {
		return findViewById(id);
	}

	@Override
	public final <E extends View> E findTypedView(int id) {
		return (E) findViewById(id);
	}

	public final void setViewVisibility(int id, int visibility) {
		View view = findViewById(id);
		if (view != null) view.setVisibility(visibility);
	}

	public final void setClickListener(View view, View.OnClickListener listener) {
		if (view != null) view.setOnClickListener(listener);
	}

	public final void setClickListener(int id, View.OnClickListener listener) {
		setClickListener(findViewById(id), listener);
	}

	public final void setText(int id, CharSequence text) {
		ViewUtils.setText(findViewById(id), text);
	}

	/** Helpers under the other names the app's screens call them by. */
	public final View findWidget(int id) {
		return findViewById(id);
	}

	public final View getFieldView(int id) {
		return findViewById(id);
	}

	public final void setVisibility(int id, int visibility) {
		setViewVisibility(id, visibility);
	}

	public final void setViewText(int id, CharSequence text) {
		setText(id, text);
	}

	/**
	 * The text a form field holds, or null when it has none.
	 */
	public final String getFieldText(int id) {
		try {
			return ViewUtils.getText(findViewById(id)).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Clears the error a form field shows.
	 */
	public final void clearField(int id) {
		View view = findViewById(id);
		if (view instanceof BaseWidget2.Listener) ((BaseWidget2.Listener) view).setError(null);
		else if (view instanceof TextView) ((TextView) view).setError(null);
	}

	public final void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Tells the user that the network failed; a recoverable failure leaves the screen open.
	 */
	public void showNetworkError(boolean recoverable) {
		DialogUtils.showMessage(this, FrameworkResources.StringIds.fw_no_network_available);
		if (!recoverable) finish();
	}

	public void showMessage(int messageId, Runnable onClose) {
		DialogUtils.showDialog(this, messageId, onClose);
	}

	/**
	 * Asks the user with a yes and a no answer; the no answer runs no action.
	 */
	public final void showDialog(int messageId, int yesId, Runnable yesAction, int noId, Runnable noAction) {
		DialogUtils.showDialog(this, FrameworkResources.StringIds.app_name, messageId, yesId, yesAction, noId, null);
	}

	/**
	 * Shows or hides the activity's loading dialog.
	 */
	public void showProgress(boolean show) {
		if (show && progress == null) {
			progress = ProgressDialog.show(this, null, getString(FrameworkResources.StringIds.fw_async_task_loading));
		} else if (!show && progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	public void setLoading(boolean loading) {
		showProgress(loading);
	}

	/**
	 * Shows the content again after the locale changed: each fragment's view is made again, so it binds its data again.
	 */
	protected void refreshContent() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction detach = manager.beginTransaction(), attach = manager.beginTransaction();
		List<Fragment> all = manager.getFragments();
		for (Fragment fragment : all) {
			if (inScreenLayout(fragment, all)) {
				recreate(); // only the screen's layout makes such a fragment's view again
				return;
			}
			detach.detach(fragment);
			attach.attach(fragment);
		}
		detach.commit();
		manager.executePendingTransactions(); // the views go before they are made again
		attach.commit();
	}

	/**
	 * Whether the fragment is one of the screen's own layout, not of another fragment's.
	 */
	private static boolean inScreenLayout(Fragment fragment, List<Fragment> all) {
		for (ViewParent at = fragment.isInLayout() ? fragment.getView().getParent() : null; at != null; at = at.getParent()) {
			for (Fragment other : all) {
				if (other.getView() == at) return false;
			}
		}
		return fragment.isInLayout();
	}

	/**
	 * Lays the screen out again after the locale changed, right to left for Arabic.
	 */
	protected void refreshLayout() {
		getWindow().getDecorView().setLayoutDirection(
				android.text.TextUtils.getLayoutDirectionFromLocale(getApplicationContext().getResources().getConfiguration().locale));
	}
}
