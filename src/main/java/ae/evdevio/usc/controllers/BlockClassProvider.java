package ae.evdevio.usc.controllers;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import java.util.List;

/**
 * Provides edit block fragment classes for contract type.
 */
public abstract class BlockClassProvider {
    /**
     * ContractTypeBlockProvider returns a different list for each contract type.
     */
    public abstract List<Class<? extends BaseBlockFragment>> getBlockClasses();
}
