/*
 * Action block with no data of its own that offers to reject a request or create a contract from
 * it. Its clicks go to the host activity as block-removal events, each carrying an action id.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractScreen;
import ae.evdevio.usc.entity.BaseBlockData;

import android.os.Bundle;
import android.view.View;

public class RequestActionsBlock extends BaseBlockFragment {


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setClickListener(AppResources.ViewIds.btn_reject, this);
    setClickListener(AppResources.ViewIds.btn_create, this);

    // Lets a ContractScreen host react when the block appears.
    if (getHostActivity() instanceof ContractScreen) {
      ((ContractScreen) getHostActivity()).onRequestActionsShown();
    }
  }

  @Override
  public int getLayoutResId() {
    return AppResources.LayoutIds.block_request_actions;
  }

  @Override
  public BaseBlockData getBlockData() {
    return null;
  }

  @Override
  public void onViewClick(int id) {
    // A host that listens for removals takes every click: reject and create map to their action
    // ids, and any other id returns without reaching the base handler. Other hosts get the base
    // handling.
    if (getHostActivity() instanceof BlockRemovalListener) {
      BlockRemovalListener tListener = (BlockRemovalListener) getHostActivity();

      if (id == AppResources.ViewIds.btn_reject) {
        tListener.onBlockRemoved(this, AppResources.ViewIds.action_reject_request);
        return;
      }

      if (id == AppResources.ViewIds.btn_create) {
        tListener.onBlockRemoved(this, AppResources.ViewIds.action_create_contract);
      }

      return;
    }

    super.onViewClick(id);
  }

  @Override
  public String getBlockTag() {
    return "request_actions";
  }
}
