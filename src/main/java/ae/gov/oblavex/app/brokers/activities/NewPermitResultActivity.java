/*
 * Turns the saved permit and its service into the FinishData that BaseTaskFinishActivity shows:
 * success, the permit number, and the service's name in the user's language as title; bottom bar
 * tabs go home.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.entity.PermitDetails;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;

import android.os.Bundle;

/**
 * Tells that the new permit ("PERMIT_RESULT") of the permit type ("PERMIT") was saved, with its number.
 */
public class NewPermitResultActivity extends BaseTaskFinishActivity implements SelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PermitDetails permit = (PermitDetails) getIntent().getSerializableExtra("PERMIT_RESULT");
        PermitService service = (PermitService) getIntent().getSerializableExtra("PERMIT");
        // The data is put into the intent before super.onCreate runs; with either extra missing
        // nothing is added and the intent stays as it came.
        if (permit != null && service != null) {
            FinishData data = new FinishData(true, permit.getPermitNumber());
            data.title = LocaleStringPicker.selectLocalized(service.EnglishName, service.ArabicName);
            getIntent().putExtra(EXTRA_TASK_FINISH_DATA, data);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void select(int selection) {
        App.navigateHome(this, selection);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final String getName() {
        return "NewPermitResult";
    }
}
