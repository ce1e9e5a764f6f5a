/*
 * Contract for objects able to hand out an Android Context.
 */
package ae.evdevio.android.framework.callback;

import android.content.Context;

public interface ContextProvider {
	Context getContext2();
}
