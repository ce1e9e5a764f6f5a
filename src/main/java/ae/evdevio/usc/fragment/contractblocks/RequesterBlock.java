/*
 * Shows the requester's name, mobile number and notes from contract.requester. In view mode the
 * mobile number can be tapped to dial it.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.contract.Requester;

public class RequesterBlock extends ContractBlock {

  private void bindRequester(Requester tReq) {
    super.setBlockData(tReq);

    // A null requester is still stored as block data, but no fields are written.
    if (tReq == null) return;
    setText2(AppResources.ViewIds.kv_name, tReq.name);
    setText2(AppResources.ViewIds.kv_mobile, tReq.mobileNumber);
    setText2(AppResources.ViewIds.kv_notes, tReq.notes);

    // The dial listener is added only outside edit mode, and onViewClick checks the mode again
    // before dialling.
    if (!editMode) {
      setClickListener(AppResources.ViewIds.kv_mobile, this);
    }
  }

  @Override
  public int getTitleResId() {
    return AppResources.StringIds.requester;
  }

  @Override
  public int getBlockLayout() {
    return AppResources.LayoutIds.datablock_requster_info;
  }

  @Override
  public void bindData(BaseBlockData data) {
    bindRequester((Requester) data);
  }

  @Override
  public BaseBlockData getBlockData() {
    // Created on first use so onViewClick and callers always have a non-null requester.
    if (currentData == null) {
      currentData = new Requester();
    }
    return (Requester) currentData;
  }

  @Override
  public void onContractChanged(Contract contract) {
    super.onContractChanged(contract);
    bindRequester(contract.requester);
  }

  @Override
  public void onViewClick(int id) {
    if (id == AppResources.ViewIds.kv_mobile && !editMode) {
      // Dials the stored number, not text read from the view.
      FrameworkBaseActivity.dial(getHostContext(), ((Requester) currentData).mobileNumber);
      return;
    }

    super.onViewClick(id);
  }

  @Override
  public String getBlockTag() {
    return "frag_requester";
  }
}
