package ae.evdevio.android.framework.async;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.widget.StyledProgressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Exceptions from runTask reach onError on the main thread. A non-null result reaches onSuccess
 * unless the activity is finishing. An optional progress dialog is shown meanwhile.
 */
@SuppressLint("StaticFieldLeak")
@SuppressWarnings("JavadocReference")
public abstract class BaseAsyncTask<Params, Progress, Result>
		extends AsyncTask<Params, Progress, Result>
		implements DialogInterface.OnCancelListener {

	//---------------------------------- STATIC

	/**
	 * The executors which are used to execute the tasks.
	 * <p>
	 * Tasks are handed to the executors in turn so that they can run in parallel.
	 */
	private static final List<Executor> executors
			= new ArrayList<Executor>(3);
	/**
	 * Shared by all tasks and changed without locking, so executeTask is expected to be called
	 * from one thread only.
	 */
	private static int executorIndex = 0;

	//---------------------------------- FIELDS

	/**
	 * The {@link WeakReference} of the context which executes this task.
	 */
	private final WeakReference<Context> contextRef;
	/**
	 * Written on the worker thread, read in onPostExecute and reset in onPreExecute.
	 */
	protected Exception error;
	private ProgressDialog progressDialog;
	private Thread workerThread;

	//Init executors
	static {
		// Three pools of 20 core threads each, so up to 60 tasks can run at once.
		executors.add(Executors.newScheduledThreadPool(20));
		executors.add(Executors.newScheduledThreadPool(20));
		executors.add(Executors.newScheduledThreadPool(20));
	}

	//---------------------------------- GETTERS & SETTERS

	/**
	 * @param context the context which executes this task, it will be weakly referenced.
	 */
	public BaseAsyncTask(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Must see the same shouldShowProgress value as onPreExecute did, otherwise a shown dialog
	 * stays open. Dismiss can throw once the window is gone, so that is swallowed.
	 */
	private void dismissProgress() {
		if (shouldShowProgress()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch(Exception e) {
				}
			}
		}
	}

	//---------------------------------- METHODS

	/**
	 * Override this method to pass custom progress style to progress dialog
	 *
	 * @param context the context to create the dialogue with
	 * @return the progress dialog which will be presented
	 */
	@SuppressWarnings("NullableProblems")
	protected ProgressDialog createProgressDialog(Context context) {
		return new StyledProgressDialog(context, getProgressStyle());
	}

	protected abstract Result runTask(Params... param);

	protected abstract void onError(Exception error);

	protected abstract void onSuccess(Result result);

	/**
	 * Used to setup the default value of showing the progress dialog.
	 *
	 * @return The value of showing progress
	 */
	protected boolean shouldShowProgress() {
		return false;
	}

	protected int getProgressStyle() {
		return ProgressDialog.STYLE_SPINNER;
	}

	/**
	 * Calls go to pools 0, 1, 2, 0, ... in turn; the index wraps after 2.
	 */
	public final void executeTask(Params... params) {
		//The task will be executed on the chose executor (with the current index)
		Executor pickedExecutor = executors.get(executorIndex);
		//We increase the index
		executorIndex++;
		//We check that the index isn't out of bounds, we'll reset it if
		//it's out of bounds
		if (executorIndex >= 3) executorIndex = 0;
		//we then finally execute the background task
		executeOnExecutor(pickedExecutor, params);
	}

	protected boolean shouldCancelOnTouchOutside() {
		return isProgressCancelable();
	}

	protected boolean isProgressCancelable() {
		return true;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	protected Result doInBackground(Params... params) {
		// Only Exceptions are caught, so an Error still propagates. A null return here means
		// onSuccess is skipped.
		try {
			workerThread = Thread.currentThread();
			return runTask(params);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@SuppressWarnings("NullableProblems")
	protected CharSequence getProgressMessage() {
		@SuppressWarnings("LocalVariableHidesMemberVariable")
		Context context = contextRef.get();
		return context == null ? ""
				: context.getString(FrameworkResources.StringIds.fw_async_task_loading);
	}

	/***
	 * Logic for getting the Context for the BaseAsyncTask.
	 *
	 * @return either the context which is referenced or null!
	 */
	@SuppressWarnings("NullableProblems")
	public final Context getContext() {
		// Null once the context has been collected, or after onPostExecute has cleared the
		// reference.
		Context context;
		context = contextRef.get();
		if (context == null) {
			context = null;
		} else {
			context = context;
		}

		return context;
	}

	/**
	 * cancel(true) interrupts the worker, and onCancelled then runs instead of onPostExecute.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			if (workerThread != null) {
				workerThread.isAlive();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cancel(true);

		if (getContext() != null && getContext() instanceof FrameworkBaseActivity) {
			((FrameworkBaseActivity) getContext()).cancelled = true;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		dismissProgress();
	}

	@SuppressWarnings("NullableProblems")
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		Context context = contextRef.get();
		// With no context, neither callback runs and the dialog is not dismissed here.
		if (context != null) {
			dismissProgress();
			if (getContext() != null && getContext() instanceof FrameworkBaseActivity) {
				((FrameworkBaseActivity) getContext()).cancelled = false;
			}
			if (error == null) {
				// onError runs even while the activity is finishing; onSuccess does not, and never
				// for a null result.
				if (result != null
						&& (!(context instanceof Activity) || !((Activity) context).isFinishing()))
					onSuccess(result);
			} else {
				onError(error);
			}
		}
		// From here on getContext returns null for this instance.
		contextRef.clear(); //empty the weak reference
	}

	@SuppressWarnings("NullableProblems")
	@Override
	protected void onPreExecute() {
		Context context = contextRef.get();
		// An early return skips the error reset and the dialog.
		if (context == null) return;
		super.onPreExecute();
		error = null;

		if (getContext() != null && getContext() instanceof FrameworkBaseActivity) {
			((FrameworkBaseActivity) getContext()).cancelled = false;
		}

		if (shouldShowProgress()) {
			// Showing a dialog on a finishing activity would fail, so no dialog is shown then.
			if (context instanceof Activity && ((Activity) context).isFinishing()) return;

			// show progress dialog
			progressDialog = createProgressDialog(context);
			progressDialog.setMessage(getProgressMessage());
			progressDialog.setCancelable(isProgressCancelable());
			progressDialog.setOnCancelListener(this);
			progressDialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
			// show can throw when the window token is gone; the task still runs without a dialog.
			try {
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	@SuppressWarnings("unchecked, varargs, NullableProblems")
	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
	}
}
