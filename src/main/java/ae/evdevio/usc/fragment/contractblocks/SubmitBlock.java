/*
 * Bottom block with submit, cancel and send-request buttons. Each click is turned into a block
 * action id and passed to a host activity that listens for block removals.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractLoadView;
import ae.evdevio.usc.entity.BaseBlockData;

import android.os.Bundle;
import android.view.View;

public class SubmitBlock extends BaseBlockFragment {

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setClickListener(AppResources.ViewIds.btn_submit, this);
    setClickListener(AppResources.ViewIds.btn_cancel, this);
    setClickListener(AppResources.ViewIds.btn_submit_req, this);

    // When the host is a ContractLoadView, the plain submit button is hidden and the request
    // container is shown instead.
    if (getHostContext() instanceof ContractLoadView) {
      hideSection(AppResources.ViewIds.btn_submit);
      showView(AppResources.ViewIds.req_container);
    }
  }

  @Override
  public int getLayoutResId() {
    return AppResources.LayoutIds.block_submit;
  }

  @Override
  public void onClick(View v) {
    // -1 marks a button with no action, which is not forwarded. The base onClick runs for every
    // click, whether it was forwarded or not.
    int action = -1;
    if (v.getId() == AppResources.ViewIds.btn_submit) {
      action = AppResources.ViewIds.block_action_submit;
    } else if (v.getId() == AppResources.ViewIds.btn_cancel) {
      action = AppResources.ViewIds.block_action_cancel;
    } else if (v.getId() == AppResources.ViewIds.btn_submit_req) {
      action = AppResources.ViewIds.block_action_send_request;
    }

    if (action != -1 && (this.getHostActivity() instanceof BlockRemovalListener)) {
      ((BlockRemovalListener) this.getHostActivity()).onBlockRemoved(this, action);
    }

    super.onClick(v);
  }

  @Override
  public BaseBlockData getBlockData() {
    return null;
  }

  @Override
  public String getBlockTag() {
    return "block_submit";
  }
}
