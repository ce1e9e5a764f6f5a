/*
 * Holds note texts. It picks NotesBlockFragment for CONTRACT_F and NotesFragment for every other
 * type, including a null type, because the check is a plain reference comparison.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.NotesBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.NotesFragment;

public class NotesInfo extends BaseBlockData {
    public String notesA;
    public String notesB;
    public String notes;

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        if (contractType == ContractType.CONTRACT_F) {
            return NotesBlockFragment.class;
        }
        return NotesFragment.class;
    }

    @Override
    public String getTrackingName() {
        return "Notes";
    }
}
