package ae.evdevio.usc.fragment.contractblocks;

/**
 * Marks a contract block whose data is shown only: the contract screen never lets it be edited.
 */
public interface ReadOnlyBlock {
}
