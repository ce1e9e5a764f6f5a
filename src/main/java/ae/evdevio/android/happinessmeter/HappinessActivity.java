/*
 * Hosts the happiness meter. It copies the app_feedback and transaction_feedback intent extras
 * into a new HappinessFragment's arguments, adds that fragment into frag_wraper, and closes itself
 * when hm_content is tapped.
 */
package ae.evdevio.android.happinessmeter;

import ae.evdevio.android.framework.activity.LocaleActivity;
import ae.evdevio.android.framework.utils.FragmentUtils;

import android.os.Bundle;
import android.view.View;

/**
 * An activity that host happiness meter dialog
 */
public class HappinessActivity extends LocaleActivity {

    public final int getContentLayoutId() {
		return R.layout.activity_happiness;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());

        HappinessFragment fragment = new HappinessFragment();
        Bundle bundle = new Bundle();
		// A missing extra becomes a null argument. The fragment finishes the activity when neither
		// feedback is present.
		bundle.putSerializable("app_feedback", getIntent().getSerializableExtra("app_feedback"));
		bundle.putSerializable("transaction_feedback", getIntent().getSerializableExtra("transaction_feedback"));

        fragment.setArguments(bundle);

        FragmentUtils.performTransaction(getSupportFragmentManager(), R.id.frag_wraper, fragment, "", false, 
		 FragmentUtils.FRAGMENT_MODE.ADD,
		 null, 0, 0, 0, 0);

        // set the hide behaviour
        setClickListener(R.id.hm_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HappinessActivity.this.finish();
                }
            });
    }

	@Override
    public void finish() {

        super.finish();

        // Runs after super.finish so the closing uses the hm_show and hm_hide animations instead
        // of the default transition.
        overridePendingTransition(R.anim.hm_show, R.anim.hm_hide);
    }
}
