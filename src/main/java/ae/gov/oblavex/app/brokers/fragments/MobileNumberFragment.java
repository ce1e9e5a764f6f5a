package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Token;

import android.text.TextUtils;

/**
 * Base fragment that shows the mobile number of a token split into prefix and number.
 */
public abstract class MobileNumberFragment extends ImageLoadingFragment {

    /**
     * @param token
     */
    public final void bindMobile(Token token) {
        if (token != null) {
            String mobile = token.getMobile();
            if (mobile != null && !TextUtils.isEmpty(mobile)) {
                // Needs at least three characters: the first is skipped, the next two are the
                // prefix, e.g. "0501234567" gives "50" and "1234567".
                setText2(R.id.mob_prefix, mobile.substring(1, 3));
                setText2(R.id.fw_mobile_num, mobile.substring(3, mobile.length()));
            }
        }
    }
}
