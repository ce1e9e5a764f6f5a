/*
 * Block data for a payment plan, holding the sale price, down payment and payment list; it is
 * tracked as "PaymentPlan" and is shown by PaymentPlanBlock for every contract type.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PaymentPlanBlock;

import java.util.List;

public class PaymentPlanData extends BaseBlockData {

    public Money sellPrice;
    public Money downPayment;
    public List<Payment> payments;

    @Override
    public String getTrackingName() {
        return "PaymentPlan";
    }


    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return PaymentPlanBlock.class;
    }
}
