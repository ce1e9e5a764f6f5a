/*
 * Keeps the contract notes in a NotesInfo, shows them as read-only text or as an edit field
 * depending on edit mode, and writes them back into the Contract on save. onContractChanged builds
 * a NotesInfo from the contract and binds it through bindNotes, while getCurrentData reads the
 * edit field's text. In view mode it also wires the full-terms button.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.R;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.NotesInfo;

/**
 * Displays the contract notes
 */
public class NotesFragment extends ContractBlock {
    /**
     * Lazily creates an empty NotesInfo, so getBlockData and saveContract never receive null.
     */
    private NotesInfo getNotesInfo() {
        if (currentData == null)
            currentData = new NotesInfo();
        return (NotesInfo) currentData;
    }

    @Override
    public int getBlockLayout() {
        return R.layout.block_notes;
    }

    /**
     * Routes through bindNotes so visibility and text are updated along with the data; the
     * argument must be a NotesInfo.
     */
    @Override
    public void setBlockData(BaseBlockData data) {
        bindNotes((NotesInfo) data);
    }

    @Override
    public void onContractChanged(Contract data) {
        super.onContractChanged(data);

        NotesInfo info = new NotesInfo();
        info.notes = data.notes;
        bindNotes(info);

        if (getMode() == ContractMode.VIEW) {
            ContractFullTermsBlock.bindTermsButton(data, R.id.btn_view_full_terms, this, new android.support.v4.app.FragmentManager(getFragmentManager()));
        }
    }

    /**
     * Both views are hidden, then exactly one is shown according to editMode; both are filled so
     * either holds the same text. A null argument updates visibility but leaves the old text.
     */
    public void bindNotes(NotesInfo notesInfo) {
        super.setBlockData(notesInfo);

        hideView(R.id.txt_notes);
        hideView(R.id.edt_notes);

        showView(editMode ? R.id.edt_notes : R.id.txt_notes);

        if (notesInfo != null) {
            setText2(R.id.txt_notes, notesInfo.notes);
            setText2(R.id.edt_notes, notesInfo.notes);
        }
    }

    @Override
    public void saveContract(Contract data) {
        super.saveContract(data);

        final NotesInfo info = getNotesInfo();
        if (info != null) {
            data.notes = info.notes;
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.notes;
    }

    @Override
    public final String getBlockTag() {
        return "frag_notes";
    }

    @Override
    public final BaseBlockData getBlockData() {
        return getNotesInfo();
    }

    @Override
    public BaseBlockData getCurrentData() {
        return readNotesFromView();
    }

    /**
     * Takes the base current-data object and overwrites its notes with the edit field's text,
     * which bindNotes fills even in read mode.
     */
    public NotesInfo readNotesFromView() {
        NotesInfo info = (NotesInfo) super.getCurrentData();
        info.notes = getViewText(R.id.edt_notes);
        return info;
    }
}
