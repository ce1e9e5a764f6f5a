/*
 * Before a network task runs, and after BaseAsyncTask's own setup, which may show a progress
 * dialog, this checks whether any network is CONNECTED. If none is found, the task is cancelled,
 * so AsyncTask calls onCancelled instead of onPostExecute, and a toast is shown.
 */
package ae.evdevio.android.framework.async;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.ContextHolder;
import ae.evdevio.android.framework.utils.DialogUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
	public NetworkAsyncTask(Context context) {
		super(context);
	}

	@SuppressWarnings("NullableProblems")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Context context = getContext();
		// With no live context, no check is made and the task runs.
		if(context == null) return;
		ConnectivityManager connectivityManager = (ConnectivityManager) new ContextHolder(context).context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		if (connectivityManager != null) {
			@SuppressWarnings("deprecation")
			NetworkInfo info[] = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo anInfo : info) {
					if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}
		// if not connected, cancel task
		if (!connected) {
			cancel(true);
			DialogUtils.showToast(context, FrameworkResources.StringIds.fw_no_network_available);
		}
	}

}
