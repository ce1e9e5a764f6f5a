package ae.evdevio.usc.util;

import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;

import android.content.Context;

/**
 * Utility methods related to brokers.
 */
public final class BrokerUtils {
    /**
     * Checks whether the contract is associated to currently logged in Broker or not.
     *
     * @param context  the context.
     * @param contract the contract.
     * @return true if the logged in broker is associated to this contract.
     */
    public static boolean isAssociatedBroker(Context context, Contract contract) {
        // Returns false when the application, the broker number or the seller broker list is
        // missing.
        final UscApplication uscApp = UscApplication.UscAppAccessor.from(context);
        if (uscApp != null) {
            final Integer brn = uscApp.getBrokerInfo().getBrokerNumber();
            if (brn != null) {
                // Contract BRNs are strings, so the number is compared as decimal text. 12345
                // matches "12345" but not "012345".
                final String brnStr = String.valueOf(brn);
                // Only seller-side brokers are checked.
                if (contract.associatedSellerBrokers != null && contract.associatedSellerBrokers.size() > 0) {
                    for (BrokerParty rp : contract.associatedSellerBrokers) {
                        if (brnStr.equals(rp.getBrn())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
