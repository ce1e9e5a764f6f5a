/*
 * Maps numeric contract type ids to constants and picks title strings for listing and for the
 * create or edit screens. Unknown ids fall back to CONTRACT_A.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.AppResources.StringIds;

public enum ContractType {
    CONTRACT_A (1),
    CONTRACT_B (2),
    CONTRACT_F (3),
    REQ_BUY (4),
    REQ_SELL (5);

    public final int id;

    ContractType(int id){
        this.id = id;
    }

    public static ContractType fromId(int id) {
        for (ContractType status : values()){
            if (status.id == id){
                return status;
            }
        }
        return CONTRACT_A;// as default it's contract A
    }

    /**
     * Request types use their request titles; the trailing return is only a compiler-required
     * fallback.
     */
    public final int getTitleResId(){
        switch (this) {
            case CONTRACT_A: return StringIds.contract_a;
            case CONTRACT_B: return StringIds.contract_b;
            case CONTRACT_F: return StringIds.contract_f;
            case REQ_BUY: return StringIds.request_for_buy;
            case REQ_SELL: return StringIds.request_for_sell;
        }
        return StringIds.new_contract_a;
    }

    /**
     * In EDIT mode only A, B and F have edit titles. REQ_BUY or REQ_SELL break out of that case
     * and end at the new-contract-A title. Every mode other than EDIT uses the new-contract
     * titles.
     */
    public final int getNewTitleResId(ContractMode mode){
        switch (mode) {
            case EDIT: {
                switch (this) {
                    case CONTRACT_A: return StringIds.edit_contarct_a;
                    case CONTRACT_B: return StringIds.edit_contarct_b;
                    case CONTRACT_F: return StringIds.edit_contarct_f;
                }
                break;
            }
            default: {
                switch (this) {
                    case CONTRACT_A: return StringIds.new_contract_a;
                    case CONTRACT_B: return StringIds.new_contract_b;
                    case CONTRACT_F: return StringIds.new_contract_f;
                    case REQ_BUY: return StringIds.request_for_buy;
                    case REQ_SELL: return StringIds.request_for_sell;
                }
            }
        }
        return StringIds.new_contract_a;
    }
}
