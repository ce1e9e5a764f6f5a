/*
 * Shows the source contract A and B numbers as key-value rows and hides any row whose number is
 * blank. Data arrives either through bindData or through onContractChanged, which copies the two
 * numbers from the contract into a fresh ContractCreationInfo. Both paths go through
 * showContractNumbers, which first stores the data as the block data and then updates the rows.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractCreationInfo;

public class ContractCreateInfoBlock extends ContractBlock implements ContractChangeListener {

    public ContractCreateInfoBlock(){}

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_creation_info;
    }

    @Override
    public void bindData(BaseBlockData data) {
        showContractNumbers((ContractCreationInfo) data);
    }

    @Override
    public void onContractChanged(Contract contract) {
        if (contract != null) {
            ContractCreationInfo cData = new ContractCreationInfo();
            cData.contractA = contract.contractANumber;
            cData.contractB = contract.contractBNumber;
            showContractNumbers(cData);
        } else {
            // A null contract clears the stored block data and hides both rows.
            showContractNumbers((ContractCreationInfo) null);
        }

    }

    private void showContractNumbers(ContractCreationInfo data) {
        // The block data is stored before the views are touched, so getBlockData reflects what is
        // displayed, including null.
        super.setBlockData(data);
        if (data == null) {
            hideView(ViewIds.kv_contract_a);
            hideView(ViewIds.kv_contract_b);
        } else {
            // Each number is checked on its own. A contract with only an A number shows that row
            // and hides the B row.
            if (!TextUtils2.isBlank(data.contractA, false)) {
                setText2(ViewIds.kv_contract_a, data.contractA);
            } else {
                hideView(ViewIds.kv_contract_a);
            }
            if (!TextUtils2.isBlank(data.contractB, false)) {
                setText2(ViewIds.kv_contract_b, data.contractB);
            } else {
                hideView(ViewIds.kv_contract_b);
            }
        }
    }

    @Override
    public int getTitleResId() {
        return StringIds.source_contracts;
    }

    @Override
    public String getBlockTag() {
        return "contract_create_info";
    }

    @Override
    public BaseBlockData getBlockData() {
        // Unlike sibling blocks, this returns null until data has been set, because nothing is
        // created lazily here.
        return (ContractCreationInfo) currentData;
    }
}
