package ae.gov.oblavex.app.brokers.activities.contract;

import android.view.View;

/**
 * A screen that shows its own view when its content fails.
 */
public interface ErrorViewHandler {

    /**
     * @return the view that shows the error of the content, whose retry runs onRetryClick
     */
    View getErrorView(View contentWrapper, Runnable onRetryClick);

    /**
     * Hides the error view again.
     */
    void hideErrorView();
}
