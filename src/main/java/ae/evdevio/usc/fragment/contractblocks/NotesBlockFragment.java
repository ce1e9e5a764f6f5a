/*
 * Contract notes block that adds two optional note sections, A and B, to the general notes handled
 * by NotesFragment. Binding shows each section only when its text is non-blank. Contract updates,
 * saving and reading the current data all carry notesA and notesB alongside the inherited notes.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.NotesInfo;

public class NotesBlockFragment extends NotesFragment {

    @Override
    public final int getBlockLayout() {
        return LayoutIds.block_notes_contract_f;
    }

    @Override
    public final void onContractChanged(Contract contract) {
        // Copies the three note fields from the broadcast contract and rebinds, so an update
        // redraws both sections.
        NotesInfo info = new NotesInfo();
        info.notes  = contract.notes;
        info.notesA = contract.notesA;
        info.notesB = contract.notesB;
        bindNotes(info);
    }

    @Override
    public final void bindNotes(NotesInfo info) {
        super.bindNotes(info);
        // Both sections start hidden on each bind, so a section emptied since the last bind
        // disappears; for example, notesA "x" with a whitespace-only notesB shows only section A.
        hideView(ViewIds.sect_a);
        hideView(ViewIds.sect_b);
        boolean somethingVisible = false;
        if (info != null) {
            if (!TextUtils2.isBlank(info.notesA, true)) {
                showView(ViewIds.sect_a);
                setText2(ViewIds.txt_notes_a,info.notesA);
                somethingVisible = true;
            }

            if (!TextUtils2.isBlank(info.notesB, true)) {
                showView(ViewIds.sect_b);
                setText2(ViewIds.txt_notes_b,info.notesB);
                somethingVisible = true;
            }
        }

        // hide the title and divider when neither note section is shown
        if (!somethingVisible) {
            hideView(ViewIds.f_title);
            hideView(ViewIds.f_divider);
        }
    }

    @Override
    public final void saveContract(Contract contract) {
        super.saveContract(contract);
        // Reads the note texts from the views even when their sections are hidden.
        contract.notesA = getViewText(ViewIds.txt_notes_a);
        contract.notesB = getViewText(ViewIds.txt_notes_b);

    }

    @Override
    public final BaseBlockData getCurrentData() {
        // Builds the data from the views on each call instead of returning stored block data.
        return readNotesFromView();
    }

    @Override
    public final NotesInfo readNotesFromView() {
        NotesInfo info  = super.readNotesFromView();
        info.notesA     = getViewText(ViewIds.txt_notes_a);
        info.notesB     = getViewText(ViewIds.txt_notes_b);
        return info;
    }
}
