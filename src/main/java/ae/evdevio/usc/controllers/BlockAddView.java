/*
 * Adds block fragments to a contract screen.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

public interface BlockAddView extends ContractScreen {
    void addBlock(BaseBlockFragment fragment);
}
