/*
 * Shows a contract's documents as collapsible groups, each listing its files, and turns the groups
 * on screen back into data. Data comes in through bindData or onContractChanged, and both end in
 * addDocuments. For CONTRACT_F contracts it first folds every "other" group into one, then drops
 * groups by mode, contract status and broker relation; matches applies a similar per-file filter
 * while each group builds its rows. getCurrentData walks the group views and splits the folded
 * group back by source. Group clicks go through addListener, which keeps one group open at a time,
 * and file clicks open the document editor at that file's overall position.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources.DrawableIds;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ActivityClassProvider;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.ContractView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractFRelationMode;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.DocumentsInfo;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.util.BlockListenerRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//fragment for documents block
public class DocumentsBlockFragment extends ContractBlock implements ActivityClassProvider, BlockListenerRegistry, BlockListenerRegistry.DocumentFilter {
    /**
     * Holds one DocumentGroupItem per shown group; getCurrentData reads its children, so a group
     * skipped in addDocumentItem is missing from the data it returns.
     */
    private LinearLayout documentsContainer;
    /**
     * The one expanded group, or null when all are collapsed; only addListener(DocumentGroupItem)
     * reads or replaces it.
     */
    private DocumentGroupItem expandedGroup;


    /**
     * The block data is set before the merge, and mergeOtherDocuments edits this same object's
     * Documents list rather than a copy.
     */
    private void addDocuments(DocumentsInfo data) {
        super.setBlockData(data);
        // Clearing first keeps repeated binds from stacking duplicate group rows.
        documentsContainer.removeAllViews();

        // This method only ever shows the upload button; nothing here hides it again when edit
        // mode is off.
        if (editMode) {
            showView(ViewIds.btn_upload_img);
        }

        data = mergeOtherDocuments(data);

        if (data != null) {
            for (RTDocument rtDoc : data.Documents) {
                addDocumentItem(rtDoc);
            }
        }
    }

    /**
     * Adds one group row unless a CONTRACT_F rule hides it; other contract types show every group.
     * In create mode a CONTRACT_B-sourced group is dropped when the controller reports different
     * brokers. In view mode for a pending contract, BRK_A and SELLER relations drop CONTRACT_B
     * groups unless the broker is the same, and any other relation drops CONTRACT_A groups.
     */
    private void addDocumentItem(RTDocument rtDoc) {
        if (getContractType() == ContractType.CONTRACT_F) {

            if (getMode() == ContractMode.CREATE) {
                if (!ContractController.getInstance().sameBroker && matchesType(rtDoc, ContractType.CONTRACT_B)) {
                    return;
                }
            } else if (getMode() == ContractMode.VIEW && getActivity() instanceof ContractEditView) {
                Contract contract = ((ContractEditView) getActivity()).getContract();
                if (contract != null && contract.getStatus() == ContractStatus.PENDING) {

                    ContractFRelationMode relationMode = contract.getContractFRelation();
                    if (relationMode== ContractFRelationMode.BRK_A|| relationMode== ContractFRelationMode.SELLER) {
                        if (!contract.isSameBroker() && matchesType(rtDoc, ContractType.CONTRACT_B))
                            return;
                    } else if (matchesType(rtDoc, ContractType.CONTRACT_A))
                        return;
                }
            }
        }

        DocumentGroupItem itemView = new DocumentGroupItem(getContext());
        // The fragment is both the click registry and the per-file filter, so the group reaches
        // addListener and matches through these two fields.
        itemView.listener = this;
        itemView.itemListener = this;
        itemView.setData(rtDoc);
        itemView.setEditMode(editMode);
        documentsContainer.addView(itemView);
    }

    /**
     * Both overloads compare a document source id with the contract type's id; this form reads the
     * per-file source set during merging.
     */
    private static boolean matchesType(Document doc, ContractType type) {
        return doc.documentSourceId == type.id;
    }


    private static boolean matchesType(RTDocument doc, ContractType type) {
        return doc.getDocumentSourceId() == type.id;
    }

    // joins all "other" document groups into a single group, keeping each file's source
    private DocumentsInfo mergeOtherDocuments(DocumentsInfo data) {
        // Only non-null CONTRACT_F data is merged; anything else is returned unchanged.
        if (!(getContractType() == ContractType.CONTRACT_F && data != null))
            return data;

        List<RTDocument> other_D = new ArrayList<RTDocument>();
        if (data.Documents != null) {
            for (RTDocument d : data.Documents) {
                if (d.isOther())
                    other_D.add(d);
            }
        }

        // With zero or one "other" group there is nothing to join. Example: groups [X, Other from
        // source A with 2 files, Other from source B with 1 file] become [X, Other from A with 3
        // files], the files tagged A, A and B.
        if (other_D.size() > 1) {
            for (RTDocument d : other_D)
                data.Documents.remove(d);

            // The first other group takes in the rest and keeps its own name and type; it is added
            // back after the remove loop, so the merged group ends up last in the list.
            RTDocument main = other_D.get(0);
            if (main.documents == null)
                main.documents = new ArrayList<Document>();
            // Each file is tagged with its group's source so matches can filter files inside the
            // merged group and getCurrentData can split them apart again.
            for (Document d : main.documents)
                d.documentSourceId = main.getDocumentSourceId();

            for (int i = 1; i < other_D.size(); i++) {
                RTDocument sub = other_D.get(i);
                // Null or empty later groups add no files and are simply dropped.
                if (sub.documents != null && sub.documents.size() > 0) {
                    for (Document d : sub.documents) {
                        d.documentSourceId = sub.getDocumentSourceId();
                    }
                    main.documents.addAll(sub.documents);
                }
            }
            data.Documents.add(main);
        }

        return data;
    }


    /**
     * Fills a null currentData with DocumentsInfo.dummy() on first use, so getBlockData and the
     * editor launch in addListener never get null.
     */
    private DocumentsInfo getDocumentsInfo() {
        if (currentData == null)
            currentData = DocumentsInfo.dummy();

        return (DocumentsInfo) currentData;
    }


    @Override
    public final void bindData(BaseBlockData data) {
        addDocuments((DocumentsInfo) data);
    }

    @Override
    public final void onContractChanged(Contract contract) {
        super.onContractChanged(contract);
        // The list is new, but the RTDocument objects are shared with the contract, so merging
        // still adds files to the contract's first other group.
        DocumentsInfo info = new DocumentsInfo();
        if (contract.associatedDocuments != null) {
            for (RTDocument d : contract.associatedDocuments) {
                info.Documents.add(d);
            }
        }
        addDocuments(info);
    }

    @Override
    protected final void setupListeners() {
        super.setupListeners();
        // The container must be found here before any bind, because addDocuments clears and fills
        // it.
        documentsContainer = (LinearLayout) findTypedView(ViewIds.items_wrapper);
        setClickListener(ViewIds.btn_upload_img, this);
    }

    @Override
    public final int getBlockLayout() {
        return LayoutIds.block_document;
    }

    @Override
    public final int getTitleResId() {
        return StringIds.documents;
    }

    @Override
    public final String getBlockTag() {
        return "block_documents";
    }


    /**
     * Returns true for any listener, so this block never stops validation.
     */
    @Override
    public final boolean isValid(BaseBlockFragment.BlockEventListener listener) {
        return true;
    }

    @Override
    public final void onViewClick(int viewId) {
        if (viewId == ViewIds.btn_upload_img) {
            // Upload starts only in edit mode and only when the host context implements
            // UploadRequestListener; otherwise the click does nothing.
            if (editMode && getContext() instanceof UploadRequestListener)
                ((UploadRequestListener) getContext()).onUploadRequested(this);
        } else {
            super.onViewClick(viewId);
        }
    }

    @Override
    public final Class<? extends Activity> getActivityClass() {
        return ActivityClasses.documentEditor;
    }

    @Override
    public final BaseBlockData getBlockData() {
        return getDocumentsInfo();
    }

    /**
     * Rebuilds the block's data from the group views, reusing the object from
     * super.getCurrentData() and clearing its list first. Files hidden by matches stay in their
     * group's data and are kept, but groups skipped by addDocumentItem have no view and are left
     * out.
     */
    @Override
    public final BaseBlockData getCurrentData() {
        DocumentsInfo data = (DocumentsInfo) super.getCurrentData();
        data.Documents.clear();

        for (int i = 0; i < documentsContainer.getChildCount(); i++) {
            View v = documentsContainer.getChildAt(i);
            if (v instanceof DocumentGroupItem) {
                RTDocument d = ((DocumentGroupItem) v).getData();
                if (d.isOther()) {
                    // split the "other" group back into one group per document source
                    List<RTDocument> othersList = new ArrayList<RTDocument>();
                    if (d != null && d.documents != null) {
                        // Files are grouped by the source id set during merging, and a blank key
                        // falls back to the contract type's id. Example: files tagged A, A, B give
                        // a group for A with two files and one for B with one, each built by
                        // RTDocument.getOther with the original DocumentType.
                        Map<String, List<Document>> others = new HashMap<String, List<Document>>();
                        for (Document doc : d.documents) {
                            String key = "" + doc.documentSourceId;
                            if (TextUtils2.isBlank(key, true)) {
                                key = "" + getContractType().id;
                            }
                            if (others.keySet().contains(key)) {
                                others.get(key).add(doc);
                            } else {
                                List<Document> docs = new ArrayList<Document>();
                                docs.add(doc);
                                others.put(key, docs);
                            }
                        }

                        // HashMap iteration order is not defined, so the split groups can come
                        // back in any order.
                        Set<String> keys = others.keySet();

                        for (String key : keys) {
                            RTDocument cont = RTDocument.getOther(getContext(), d.DocumentType);
                            // parseInt needs each key to be a decimal integer string.
                            cont.setDocumentSource(Integer.parseInt(key));
                            cont.documents = others.get(key);
                            othersList.add(cont);
                        }
                    }
                    data.Documents.addAll(othersList);
                } else {
                    data.Documents.add(d);
                }
            }
        }
        return data;
    }


    /**
     * Clicking the open group collapses it; clicking another group collapses the open one and then
     * expands the new one, so at most one group is ever expanded.
     */
    @Override
    public final void addListener(DocumentGroupItem item) {
        if (expandedGroup != null) {
            if (expandedGroup == item) {
                expandedGroup.collapse();
                expandedGroup = null;
                return;
            }
            expandedGroup.collapse();
        }
        expandedGroup = item;
        expandedGroup.expand();
    }

    /**
     * Opens the read-only document editor at the clicked file's flat index across all groups'
     * files.
     */
    @Override
    public final void addListener(DocumentGroupItem parent, DocumentUploadItem item) {

        int ix;

        List<RTDocument> docs = getDocumentsInfo().Documents;

        if (parent != null) {
            // The group is found by indexOf, so parent.getData() must equal an entry in
            // getDocumentsInfo(); if none does, the editor opens at index 0.
            int n = docs.indexOf(parent.getData());
            if (n != -1) {
                // position among all files: files of the preceding groups plus the index in this group
                RTDocument _parent = docs.get(n);
                // Example: with groups of 2 and 3 files, the second file of the third group gives
                // 2 + 3 + 1 = 6. The counts use full file lists, including files that matches hid
                // from view.
                int _i = 0;
                for (RTDocument _doc : docs) {
                    if (_doc == _parent) {
                        break;
                    }

                    if (_doc.documents != null) {
                        _i += _doc.documents.size();
                    }
                }

                ix = _i + _parent.documents.indexOf(item.getData());
            } else {
                ix = 0;
            }
        } else {
            // With no parent group, the item's own data is looked up directly in the group list.
            ix = docs.indexOf(item.getData());
        }

        Intent in = new Intent(getActivity(), ActivityClasses.documentEditor);
        in.putExtra("BLOCK_DATA", getDocumentsInfo());
        in.putExtra("block_edit_mode", false);
        in.putExtra("CONTRACT_TYPE", getContractType().id);
        in.putExtra("mode", getMode().id);

        // The contract is sent in transport form only when the hosting activity can supply one.
        if (getActivity() instanceof ContractEditView) {
            in.putExtra("contract", Contract.toTransportData(((ContractEditView) getActivity()).getContract()));
        }
        in.putExtra("doc_ix", ix);
        startActivity(in);

    }


    /**
     * Per-file filter called by each group while binding. Every file passes except in view mode
     * for a pending CONTRACT_F contract; create mode also lets every file pass. There, SELLER
     * hides CONTRACT_B files and relations other than BRK_A, BRK_B and SELLER hide CONTRACT_A
     * files. BRK_A and BRK_B keep all files when the broker is the same; otherwise BRK_A hides
     * CONTRACT_B files and BRK_B hides CONTRACT_A files.
     */
    @Override
    public final boolean matches(Document doc) {
        if (getContractType() == ContractType.CONTRACT_F) {

            if (getMode() == ContractMode.CREATE) {
                if (!ContractController.getInstance().sameBroker) {
                    return true;
                }
            } else if (getMode() == ContractMode.VIEW && getActivity() instanceof ContractEditView) {
                Contract contract = ((ContractEditView) getActivity()).getContract();
                if (contract != null && contract.getStatus() == ContractStatus.PENDING) {
                    ContractFRelationMode relationMode = contract.getContractFRelation();
                    if (!(relationMode== ContractFRelationMode.BRK_A|| relationMode== ContractFRelationMode.BRK_B)) {
                        if (relationMode== ContractFRelationMode.SELLER)
                            return !matchesType(doc, ContractType.CONTRACT_B);
                        else
                            return !matchesType(doc, ContractType.CONTRACT_A);
                    }
                    if (contract.isSameBroker()) {
                        return true;
                    }

                    if (relationMode== ContractFRelationMode.BRK_A)
                        return !matchesType(doc, ContractType.CONTRACT_B);
                    else
                        return !matchesType(doc, ContractType.CONTRACT_A);
                }
            }
        }

        return true;
    }

    @Override
    public void saveContract(Contract contract) {
        // The contract always gets a new list, left empty when there is no current data; the
        // RTDocument objects in it are shared.
        contract.associatedDocuments = new ArrayList<>();
        if (currentData != null && ((DocumentsInfo) currentData).Documents != null) {
            contract.associatedDocuments.addAll(((DocumentsInfo) currentData).Documents);
        }
    }

    /////////////////////////inner classes //////////////////////////////


    public static final class DocumentGroupItem extends BaseWidget<RTDocument> implements View.OnClickListener {


        /**
         * Holds the group's file rows; every bind hides it, so a group stays collapsed until
         * expand slides it open.
         */
        LinearLayout docsWrapper;


        /**
         * Receives group clicks and is passed on to each file row for file clicks.
         */
        public BlockListenerRegistry listener;

        /**
         * Decides which files get a row; when null, every file is shown.
         */
        public BlockListenerRegistry.DocumentFilter itemListener;

        private boolean editMode;

        public DocumentGroupItem(Context context) {
            super(context);
        }

        @Override
        public final void onCreateView() {
            super.onCreateView();
            docsWrapper = (LinearLayout) findChild(ViewIds.doc_items_wrapper);
            ViewUtils.setOnClickListener(this, this);
        }

        /**
         * Rebuilds the title, mandatory marker, missing-file warning and file rows; with null data
         * only the warning is reset.
         */
        @Override
        public final void bindData() {
            super.setChildVisibility(ViewIds.img_warning, View.GONE);
            if (data != null) {
                docsWrapper.removeAllViews();
                CharSequence name = data.getName();

                // The title falls back to the "other" string when the name or id is null, or when
                // the name is blank and the id is -1.
                if (name == null || data.getDocumentId() == null || ((TextUtils2.isBlank(name.toString(), false)) && data.getDocumentId().equals(-1L))) {
                    name = getString(StringIds.other);
                }


                setChildText(ViewIds.txt_title, name);

                // The marker reads editMode at bind time, so setEditMode must run before a bind
                // for the marker to reflect it.
                if (data.IsRequired && editMode) {
                    super.setChildVisibility(ViewIds.editor_mandatory, View.VISIBLE);
                } else {
                    super.setChildVisibility(ViewIds.editor_mandatory, View.INVISIBLE);
                }

                // a required document without any attached file shows a warning

                if (data.IsRequired && getContext() instanceof ContractView) {
                    if (data.documents == null || data.documents.size() == 0) {
                        super.setChildVisibility(ViewIds.img_warning, View.VISIBLE);
                    } else {

                        // When files are present, the warning still shows unless at least one
                        // reports hasDocument.
                        boolean hasData = false;
                        for (Document d : data.documents) {
                            if (d.hasDocument()) {
                                hasData = true;
                                break;
                            }
                        }

                        if (!hasData)
                            super.setChildVisibility(ViewIds.img_warning, View.VISIBLE);
                    }
                }


                if (data.documents != null && data.documents.size() != 0) {
                    super.setChildVisibility(ViewIds.badge, View.VISIBLE);

                    // The badge counts only files that pass itemListener, so it can show 0 while
                    // staying visible.
                    int matches = 0;
                    for (Document d : data.documents) {
                        if (itemListener != null) {
                            if (!itemListener.matches(d))
                                continue;
                        }
                        matches++;
                        DocumentUploadItem uploader = new DocumentUploadItem(getContext());
                        docsWrapper.addView(uploader);
                        // Each row reports clicks to the same registry as the group, which then
                        // works out its flat index.
                        uploader.listener = listener;
                        uploader.setData(d);
                    }

                    setChildText(ViewIds.txt_count, String.valueOf(matches));
                } else {
                    super.setChildVisibility(ViewIds.badge, View.GONE);
                }
                // Every bind leaves the group collapsed, even if it was the expanded one.
                docsWrapper.setVisibility(View.GONE);
            }
        }

        /**
         * collapse and expand only animate the file list; which group is expanded is tracked by
         * the fragment.
         */
        public final void collapse() {
            ViewUtils.slideUp(docsWrapper, -1L);
            invalidate();
        }

        public final void expand() {
            ViewUtils.slideDown(docsWrapper, -1L);
            invalidate();
        }

        @Override
        public final int getLayoutId() {
            return LayoutIds.widget_document_group_item;
        }

        @Override
        public final void onClick(View view) {
            // Only clicks on the group widget itself reach the registry.
            if (view == this) {
                if (listener != null)
                    listener.addListener(this);
            }
        }

        public final void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }
    }

    /**
     * One file row that shows the file's display name and an icon chosen by extension, and reports
     * clicks together with its owning group.
     */
    public static final class DocumentUploadItem extends BaseWidget<Document> implements View.OnClickListener {
        public BlockListenerRegistry listener;

        private ImageView iconView;

        private boolean editMode;

        public DocumentUploadItem(Context context) {
            super(context);
        }

        @Override
        public final void onCreateView() {
            super.onCreateView();
            ViewUtils.setOnClickListener(this, this);
            iconView = (ImageView) findChild(ViewIds.img_doc_icon);
        }

        @Override
        public final void bindData() {
            super.setChildVisibility(ViewIds.editor_mandatory, View.INVISIBLE);
            if (data != null) {
                setName(data.getDocDisplayName());
                // The icon is set only when a path exists, and the ".pdf" check is case-sensitive,
                // so any other ending, ".PDF" included, gets the image preview icon.
                String path = data.getDocumentPath();
                if (path == null)
                    return;
                if (path.endsWith(".pdf")) {
                    iconView.setImageResource(DrawableIds.ic_pdf);
                } else {
                    iconView.setImageResource(DrawableIds.ic_img_preview);
                }
            }
        }


        @Override
        public final int getLayoutId() {
            return LayoutIds.widget_contract_doc_uploader_item;
        }

        @Override
        public final void onClick(View view) {
            if (view == this) {
                if (listener != null) {
                    DocumentGroupItem parent = null;
                    // The owning group is looked for three parent levels up; any failure leaves
                    // parent null, and finally still reports the click, so the fragment looks the
                    // file up without a group.
                    try {
                        if (getParent().getParent().getParent() instanceof DocumentGroupItem) {
                            parent = (DocumentGroupItem) getParent().getParent().getParent();
                        }
                    } catch (Exception ignore) {

                    } finally {
                        listener.addListener(parent, this);
                    }
                }
            }
        }

        public final void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public final void setName(String name) {
            setChildText(ViewIds.txt_doc_title, name);
        }
    }

    /**
     * Implemented by the host context to handle upload button clicks; onViewClick calls it only in
     * edit mode.
     */
    public interface UploadRequestListener {
        void onUploadRequested(DocumentsBlockFragment fragment);
    }
}
