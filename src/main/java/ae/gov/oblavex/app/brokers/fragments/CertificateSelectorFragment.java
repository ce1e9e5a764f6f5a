/*
 * Turns a tap on one of two certificate choices into a validation type and starts that validation.
 * If the host activity is HomeActivity, it calls validateCertificate directly. From any other
 * activity, it opens HomeActivity with the certificate tab id and the type id as extras. The
 * fragment dismisses itself afterwards, including when no activity is attached.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.HomeActivity;
import ae.gov.oblavex.app.brokers.enums.CertValidationType;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks which certificate to validate, owner and property or property only, and opens its form on the home screen.
 */
public final class CertificateSelectorFragment extends TitleFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cert_type_selector;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListener(R.id.cert_type_owner_property, this);
        setClickListener(R.id.cert_type_property, this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the property-only choice maps to OWNER_PROPERTY, so both
        // listeners registered in onViewCreated share this one branch.
        CertValidationType type = v.getId() == R.id.cert_type_property
                ? CertValidationType.PROPERTY : CertValidationType.OWNER_PROPERTY;
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).validateCertificate(type);
        } else if (activity != null) {
            Intent home = new Intent(activity, HomeActivity.class);
            home.putExtra("HOME_EXTRAS", R.id.bottom_bar_certificate);
            home.putExtra("CERT_TYPE", type.id);
            // With CLEAR_TOP plus SINGLE_TOP, a running HomeActivity is brought to the front and
            // receives these extras instead of a new copy being stacked.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(home);
        }
        dismiss();
    }
}
