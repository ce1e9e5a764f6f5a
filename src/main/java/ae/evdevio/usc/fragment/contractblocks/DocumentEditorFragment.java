/*
 * Edits the documents attached to one contract block and hands the result back to the host
 * activity. `onCreate` reads the intent extras. The nested `DocumentListFragment` calls
 * `refreshDocuments` from its `onViewCreated`, which flattens the grouped `documentsInfo` into the
 * shared `documents` list. It can hide some Contract F documents and then schedules the first
 * selection. Clicking a list item runs `onDocumentClicked` and `showDocument`, which previews the
 * file and binds the title, certificate and issue-date fields; field edits are written straight
 * back into the selected document or its `rtDoc`. On upload, `onViewClick` validates every
 * document, regroups them by type with `groupDocumentsByRtDoc` and returns them as the activity
 * result.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.contact.BaseListFragment.ListItemView;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.callback.Callback;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.R;
import ae.evdevio.usc.controllers.BlockAddView;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.DocumentsView;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractFRelationMode;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.DocumentsInfo;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.fragment.AbstractFormFragment;
import ae.evdevio.usc.fragment.BaseListFragment;
import ae.evdevio.usc.util.DocumentUtils;
import ae.evdevio.usc.util.UrlBuilder;
import ae.evdevio.usc.widget.DocumentDatePicker;
import ae.evdevio.usc.widget.SafePdfView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements `DocumentsView` so the nested list fragment can read `documents` through
 * `getDocuments` and report clicks through `onDocumentClicked`.
 */
public class DocumentEditorFragment extends AbstractFormFragment implements DocumentsView {

    /**
     * Flat list that the list fragment displays directly, since its `getItems` returns this list.
     * Entries may be placeholders that carry only an `rtDoc` for a required type with no file yet.
     */
    public final List<Document> documents = new ArrayList<>();
    /**
     * Input for `refreshDocuments`, which sets it back to null once consumed. It must be assigned
     * before the list fragment's view is created, because that is when the first refresh runs.
     */
    public DocumentsInfo documentsInfo;
    /**
     * Copied from `documentsInfo.newDocTypeId` in `refreshDocuments` and passed back unchanged in
     * the upload result.
     */
    public int docTypeId;

    public DocumentListFragment documentListFragment;
    private ImageView documentImage;
    private PDFView pdfView;

    /**
     * Documents that `extractDocumentsOfType` took out of the visible list; they are appended back
     * before regrouping on upload, so the result still contains them.
     */
    private final List<Document> deferredDocuments = new ArrayList<>();
    /**
     * Known document types; they are the options in `pickRtDocument`, and the first one's
     * `DocumentType` is used for the synthetic "other" groups.
     */
    private final List<RTDocument> rtDocuments = new ArrayList<>();

    private Contract contract;
    private ContractType contractType;
    ContractMode contractMode;
    /**
     * Document currently shown in the editor; the text watchers and the date callback write into
     * it or into its `rtDoc`.
     */
    public Document selectedDocument;
    /**
     * Set to the selected document when the upload area is clicked, and cleared at the start of
     * `pickRtDocument`.
     */
    public Document pendingUploadDocument;
    /**
     * Type chosen in the `pickRtDocument` dialog, or null when "other" was picked or no types
     * exist.
     */
    public RTDocument selectedRtDocument;

    EditText titleField;
    EditText certificateNumberField;
    EditText certificateYearField;
    DocumentDatePicker issueDatePicker;

    /**
     * False means read-only: action buttons are hidden, fields are disabled, upload requests are
     * not sent and upload validation is skipped.
     */
    boolean blockEditMode = true;

    /**
     * Raised while `showDocument` clears the fields. Because `selectedDocument` is already the new
     * document at that point, the watchers would otherwise write the empty strings into it.
     */
    private boolean isUpdatingFields;

    /**
     * Kept in a field so the preview target stays reachable while Picasso, which holds targets
     * weakly, is loading.
     */
    private final Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            documentImage.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            documentImage.setImageDrawable(null);
            showView(R.id.txt_doc_error);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            documentImage.setImageDrawable(null);
        }
    };

    /**
     * Position to select first, read from the `doc_ix` extra; -1 means none and is treated as 0
     * when scrolling.
     */
    private int docIndex = -1;

    /**
     * Moves every document whose source equals the given type into `deferredDocuments` and returns
     * `selectedIndex` shifted for the removals. For example, with [A, B, C] where B matches and
     * `selectedIndex` is 2, B is removed and 2 becomes 1, which is C's new position. If the
     * selected item itself is removed, the index moves to the item before it, and -1 stays -1.
     */
    private int extractDocumentsOfType(List<Document> documents, ContractType contractType, int selectedIndex) {
        Iterator<Document> iterator = documents.iterator();
        int outputIndex = selectedIndex;
        // Counts positions in the original list, not in the shrinking one, so the comparison with
        // `selectedIndex` uses the caller's numbering.
        int currentIndex = 0;
        while (iterator.hasNext()) {
            Document document = iterator.next();
            // The null check comes first, so only documents that have a source are compared
            // against the type id.
            if (document.documentSourceId != null
                    && document.documentSourceId == contractType.id) {
                deferredDocuments.add(document);
                iterator.remove();
                if(currentIndex <= selectedIndex){
                    outputIndex--;
                }
            }
            currentIndex++;
        }
        return outputIndex;
    }

    /**
     * Rebuilds the grouped form from the flat list. Documents whose `rtDoc` has an id other than
     * -1 are collected under that `RTDocument`. The rest go into one synthetic "other" group per
     * source id. Required types from `rtDocuments` that ended up with no group are then appended.
     */
    private List<RTDocument> groupDocumentsByRtDoc(List<Document> documents) {
        List<RTDocument> result = new ArrayList<>();
        List<Document> others = new ArrayList<>();
        if (documents != null) {
            for (Document doc : documents) {
                if (doc.rtDoc != null && !doc.rtDoc.getDocumentId().equals(-1)) {
                    // The group's `documents` list is replaced the first time the type is met in
                    // this call, so each group holds only documents from this call.
                    if (!result.contains(doc.rtDoc)) {
                        result.add(doc.rtDoc);
                        doc.rtDoc.documents = new ArrayList<>();
                    }
                    doc.rtDoc.documents.add(doc);
                    // Clearing the link changes the flat documents themselves, which is why this
                    // runs only just before the result is returned.
                    doc.rtDoc = null;
                } else {
                    others.add(doc);
                }
            }
        }
        if (others.size() > 0) {
            // Falls back to 0 when no types are loaded.
            int rtDocType = this.rtDocuments != null && this.rtDocuments.size() > 0 ?
                    this.rtDocuments.get(0).DocumentType : 0;
            Map<String, RTDocument> docsBySource = new HashMap<>();
            for (Document doc : others) {
                // Documents without a source take the host's contract type id when the host is a
                // `BlockAddView`. Otherwise their source stays null and they are grouped under the
                // key "null", which is what `String.valueOf` gives for a null `Integer`.
                if(doc.documentSourceId == null && getHostActivity() != null && getHostActivity() instanceof BlockAddView) {
                    doc.documentSourceId = ((BlockAddView) getHostActivity()).getContractType().id;
                }
                Integer docSource = doc.documentSourceId;
                // Keys are string forms of the source id, so source 3 and every other document
                // with source 3 share the key "3".
                if (docsBySource.keySet().contains(String.valueOf(docSource))) {
                    docsBySource.get(String.valueOf(docSource)).documents.add(doc);
                } else {
                    RTDocument rtDoc = RTDocument.getOther(getContext(), rtDocType);
                    rtDoc.setDocumentSource(docSource);
                    rtDoc.documents = new ArrayList<>();
                    rtDoc.documents.add(doc);
                    result.add(rtDoc);
                    docsBySource.put(String.valueOf(docSource), rtDoc);
                }
            }
        }
        if (this.rtDocuments != null) {
            for (RTDocument rtDoc : this.rtDocuments) {
                // required types without any uploaded document are still reported
                if (rtDoc.IsRequired) {
                    boolean isFound = false;
                    for (RTDocument rtDoc2 : result) {
                        // Groups without an id cannot match a required type and are skipped.
                        if (rtDoc2.getDocumentId() == null) {
                            continue;
                        }
                        if (rtDoc2.getDocumentId().equals(rtDoc.getDocumentId())) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        result.add(rtDoc);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resets every detail view first, so nothing from the previously shown document remains. It
     * then shows the type title, the issue date unless `DisableIssueDate` is set, and the
     * certificate fields when `isCertDetailsRequired` returns true; `cert_wrapper` appears only if
     * one of those became visible. Finally it previews the file as a PDF or an image, or shows the
     * upload area in edit mode when the path is blank.
     */
    private void showDocument(Document document) {
        isUpdatingFields = true;

        hideView(R.id.img_doc);
        hideView(R.id.pdf_doc);
        hideView(R.id.edt_title);
        hideView(R.id.txt_doc_error);
        hideView(R.id.editor_mandatory);
        hideView(R.id.rt_wrapper);
        hideView(R.id.date_issue);
        hideView(R.id.edt_cert_no);
        hideView(R.id.edt_cert_year);
        hideView(R.id.cert_wrapper);

        documentImage.setImageDrawable(null);
        setText2(R.id.edt_title, "");
        setText2(R.id.txt_rt_title, "");
        setText2(R.id.edt_cert_no, "");
        setText2(R.id.edt_cert_year, "");

        isUpdatingFields = false;

        issueDatePicker.setDate(null);

        // Releases any PDF loaded for the previous document before another one may be loaded.
        pdfView.recycle();

        if (document != null) {
            if (blockEditMode && document.rtDoc != null && document.rtDoc.IsRequired) {
                showView(R.id.editor_mandatory);
            }
            boolean showDetails = false;
            if (document.rtDoc != null && document.rtDoc.getDocumentId() != null) {
                showView(R.id.rt_wrapper);
                setText2(R.id.txt_rt_title, document.rtDoc.getName());
                RTDocument rtDoc = document.rtDoc;

                if (!rtDoc.DisableIssueDate) {
                    showView(R.id.date_issue);
                    showDetails = true;
                }
                if (rtDoc.isCertDetailsRequired()) {
                    showView(R.id.edt_cert_no);
                    showView(R.id.edt_cert_year);
                    showDetails = true;
                }
                if (rtDoc.documentIssueDate != null) {
                    issueDatePicker.setDate(rtDoc.documentIssueDate.getDate());
                }
                setText2(R.id.edt_cert_no, rtDoc.certificateNumber);
                setText2(R.id.edt_cert_year, rtDoc.certificateYear);
            }
            if(showDetails) {
                showView(R.id.cert_wrapper);
            }
            setText2(R.id.edt_title, document.getDocDisplayName());
            showView(R.id.edt_title);
            String docPath = document.getDocumentPath();
            if (!TextUtils2.isBlank(docPath, true)) {
                hideView(R.id.upload_view);
                // Lower-cased before the check, so a path such as "scan.PDF" is also previewed as
                // a PDF.
                if (docPath.toLowerCase().endsWith(".pdf")) {
                    try {
                        // Remote PDFs are first turned into a local file by
                        // `DocumentUtils.openDocument`, which calls back with that file's path or
                        // reports that the document is unavailable.
                        if (docPath.startsWith("http")) {
                            DocumentUtils.openDocument(document, (AppCompatActivity) getHostActivity(), getUscApp(), new DocumentUtils.DocumentOpenCallback() {
                                @Override
                                public void onOpenLocal(Context context, String filePath) {
                                    showView(R.id.pdf_doc);
                                    PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
                                    configurator.enableSwipe(true);
                                    configurator.scrollHandle(new SafePdfView(getContext()));
                                    configurator.load();
                                }

                                @Override
                                public void onDocumentUnavailable() {
                                    showView(R.id.txt_doc_error);
                                }
                            });
                        } else {
                            showView(R.id.pdf_doc);
                            PDFView.Configurator configurator = pdfView.fromFile(new File(docPath));
                            configurator.enableSwipe(true);
                            configurator.scrollHandle(new SafePdfView(getContext()));
                            configurator.load();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    showView(R.id.img_doc);
                    if (docPath.startsWith("http")) {
                        // `NO_STORE` keeps preview bitmaps out of Picasso's memory cache, so each
                        // selection loads the image again.
                        Picasso.with(getHostActivity())
                                .load(UrlBuilder.build(docPath))
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .error(R.drawable.ic_doc_error)
                                .into(imageTarget);
                    } else {
                        Picasso.with(getHostActivity())
                                .load(new File(docPath))
                                .error(R.drawable.ic_doc_error)
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .into(imageTarget);
                    }
                }
            } else if (blockEditMode) {
                showView(R.id.upload_view);
            }
        }
        // For Contract F hosts, documents that are not editable there get a locked title and no
        // delete button. Otherwise delete is offered, except for a required type's placeholder
        // with no file, which must stay in the list.
        if (blockEditMode) {
            if (getHostActivity() instanceof BlockAddView
                    && ((BlockAddView) getHostActivity()).getContractType() == ContractType.CONTRACT_F
                    && !document.isEditableInContractF()) {
                disableView(R.id.edt_title);
                hideView(R.id.btn_delete);
            } else {
                enableView(R.id.edt_title);
                showView(R.id.btn_delete);
                if (document.rtDoc != null && document.rtDoc.IsRequired && !document.hasDocument()) {
                    hideView(R.id.btn_delete);
                }
            }
        }
    }

    /**
     * With no known types, the upload is requested at once. Otherwise a dialog lists the localized
     * type names plus a final "other" entry. For example, with two types there are three options,
     * and index 2 sets `selectedRtDocument` to null before the upload is requested.
     */
    private void pickRtDocument() {
        pendingUploadDocument = null;
        selectedRtDocument = null;
        if (rtDocuments.size() == 0) {
            notifyHostDocumentChosen();
            return;
        }
        ArrayList<RTDocument> choices = new ArrayList<>();
        if (rtDocuments != null) {
            choices.addAll(rtDocuments);
        }
        if (choices.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            String[] options = new String[choices.size() + 1];
            int i = 0;
            for (RTDocument choice : choices) {
                options[i] = LocaleStringPicker.selectLocalized(choice.NameEn, choice.NameAr);
                i++;
            }
            options[i] = getString(R.string.other);
            final List<RTDocument> finalChoices = choices;
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i < finalChoices.size()) {
                        selectedRtDocument = finalChoices.get(i);
                    } else {
                        selectedRtDocument = null;
                    }
                    notifyHostDocumentChosen();
                }
            });
            final AlertDialog alertDialog = builder.create();
            // The dialog is shown only when it has a window, and it gets a white background.
            if (alertDialog != null && alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
                alertDialog.show();
            }
        } else {
            notifyHostDocumentChosen();
        }
    }

    /**
     * Removes the selected document. If it was the last document of a required type, a placeholder
     * carrying that type is inserted at the same index, so the requirement stays visible. The
     * selection then moves one place back, clamped to 0. For example, removing index 2 selects 1;
     * if a placeholder was inserted, the index goes 2 to 3 to 2, so the placeholder is selected;
     * removing index 0 selects 0.
     */
    private void removeSelectedDocument() {
        if (selectedDocument != null) {
            int ix = documents.indexOf(selectedDocument);
            if (ix != -1) {
                documents.remove(selectedDocument);
                if (selectedDocument.rtDoc != null && selectedDocument.rtDoc.IsRequired) {
                    long rtDocId = selectedDocument.rtDoc.getDocumentId();
                    boolean isRequired = false;
                    // Looks for another document of the same type still in the list.
                    for (Document doc : documents) {
                        if (doc.rtDoc != null && doc.rtDoc.getDocumentId().equals(rtDocId)) {
                            isRequired = true;
                            break;
                        }
                    }
                    if (!isRequired) {
                        Document requiredDoc = new Document();
                        requiredDoc.rtDoc = selectedDocument.rtDoc;
                        documents.add(ix, requiredDoc);
                        ix++;
                    }
                }
                ix--;
                documentListFragment.onLoadComplete();
                if (ix < 0) {
                    ix = 0;
                }
                // With no documents left, the preview and title are hidden, since there is nothing
                // to select.
                if (documents.size() > 0) {
                    documentListFragment.scrollToAndSelect(ix);
                } else if (documents.size() == 0) {
                    hideView(R.id.pdf_doc);
                    hideView(R.id.img_doc);
                    hideView(R.id.edt_title);
                }
            }
        }
    }

    /**
     * Asks the host activity, reached through the context, to start an upload; in read-only mode,
     * or when the host does not implement the listener, nothing happens.
     */
    private void notifyHostDocumentChosen() {
        if (blockEditMode && getContext() instanceof DocumentsBlockFragment.UploadRequestListener) {
            ((DocumentsBlockFragment.UploadRequestListener) getContext()).onUploadRequested(null);
        }
    }

    @Override
    public List<Document> getDocuments() {
        return documents;
    }

    /**
     * Clicking the already selected document re-marks it and shows it again. Otherwise the old and
     * new items both get their selection flag changed and their row redrawn before the editor
     * shows the new document. `scrollToAndSelect` also calls this, passing a null view.
     */
    @Override
    public void onDocumentClicked(Document item, View view) {
        if (item == selectedDocument) {
            selectedDocument.isSelected = true;
            if (documentListFragment != null) {
                documentListFragment.notifyItemChanged(documents.indexOf(selectedDocument));
            }
            showDocument(item);
            return;
        }
        if (selectedDocument != null) {
            selectedDocument.isSelected = false;
            if (documentListFragment != null) {
                documentListFragment.notifyItemChanged(documents.indexOf(selectedDocument));
            }
        }
        selectedDocument = item;
        item.isSelected = true;
        if (documentListFragment != null) {
            documentListFragment.notifyItemChanged(documents.indexOf(selectedDocument));
        }
        showDocument(item);
    }

    /**
     * Binds the views, locks them in read-only mode and attaches the nested list fragment. It then
     * installs listeners that write edits back into the selected document. Documents of one known
     * type share the same `RTDocument` object after `refreshDocuments`, so certificate or date
     * edits on one apply to all of them.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        setClickListener(R.id.btn_cancel, this);
        setClickListener(R.id.btn_upload, this);
        setClickListener(R.id.btn_delete, this);
        setClickListener(R.id.btn_add, this);
        setClickListener(R.id.upload_view, this);

        documentImage = (ImageView) findTypedView(R.id.img_doc);
        pdfView = (PDFView) findTypedView(R.id.pdf_doc);
        titleField = (EditText) findTypedView(R.id.edt_title);
        certificateNumberField = (EditText) findTypedView(R.id.edt_cert_no);
        certificateYearField = (EditText) findTypedView(R.id.edt_cert_year);
        issueDatePicker = (DocumentDatePicker) findTypedView(R.id.date_issue);

        if (!blockEditMode) {
            hideView(R.id.btn_delete);
            hideView(R.id.btn_upload);
            hideView(R.id.btn_add);

            titleField.setEnabled(false);
            certificateNumberField.setEnabled(false);
            certificateYearField.setEnabled(false);
            issueDatePicker.setEnabled(false);
        }

        // The controller is set before the fragment is added; the list fragment's `onViewCreated`
        // calls `refreshDocuments` on it.
        DocumentListFragment documentListFragment = new DocumentListFragment();
        this.documentListFragment = documentListFragment;
        documentListFragment.controller = this;
        addFragment(R.id.docs_container, documentListFragment);
        titleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!isUpdatingFields && selectedDocument != null) {
                    selectedDocument.documentTitle = titleField.getText().toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        certificateNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!isUpdatingFields && selectedDocument != null && selectedDocument.rtDoc != null) {
                    selectedDocument.rtDoc.certificateNumber = certificateNumberField.getText().toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        certificateYearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!isUpdatingFields && selectedDocument != null && selectedDocument.rtDoc != null) {
                    selectedDocument.rtDoc.certificateYear = certificateYearField.getText().toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Unlike the text watchers, this callback has no `isUpdatingFields` guard.
        issueDatePicker.setSetCallback(new DatePickerView.DateSetCallback() {
            @Override
            public void onDateSet(Date date) {
                if (selectedDocument != null && selectedDocument.rtDoc != null) {
                    selectedDocument.rtDoc.documentIssueDate = DateTime.from(date);
                }
            }
        });
    }

    /**
     * Reads the launch extras: contract type (default id 1), mode only when the "mode" key is
     * present (so `contractMode` can stay null), edit mode (default true), the serialized contract
     * and the initial document index (default -1).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHostActivity() != null && getHostActivity().getIntent() != null) {
            Bundle args = getHostActivity().getIntent().getExtras();
            if (args != null) {
                contractType = ContractType.fromId(args.getInt("CONTRACT_TYPE", 1));
                if (args.keySet().contains("mode")) {
                    contractMode = ContractMode.fromId(args.getInt("mode", ContractMode.CREATE.id));
                }
                blockEditMode = args.getBoolean("block_edit_mode", true);
                contract = Contract.fromTransportData(args.getString("contract"));
                docIndex = args.getInt("doc_ix", -1);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_document_editor;
    }

    /**
     * Dispatches the clicks registered in `onViewCreated`; any other id goes to the superclass.
     */
    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.btn_cancel) {
            getHostActivity().finish();
        } else if (viewId == R.id.btn_upload) {
            if (blockEditMode) {
                boolean isValid = true;
                // Old errors are cleared first, so only the newest failure is flagged.
                issueDatePicker.setError(null);
                titleField.setError(null);
                certificateYearField.setError(null);
                certificateNumberField.setError(null);
                // Stops at the first invalid document. The checks run in order: a file must exist;
                // then, for a non-blank name, the issue date (unless disabled), the certificate
                // number and the certificate year; a blank name fails on the title. The failing
                // item is selected after 200 ms, and the flag runnable is posted at 500 ms. This
                // lets `showDocument` clear the fields before the flag runs.
                if (documents.size() > 0) {
                    for (int i = 0; i < documents.size(); i++) {
                        Document document = documents.get(i);
                        if (!document.hasDocument()) {
                            documentListFragment.scrollToAndSelect(i);
                            showSnackbar(R.string.please_upload_required_document);
                            isValid = false;
                            break;
                        }
                        if (!TextUtils2.isBlank(document.getDocDisplayName(), true)) {
                            if (document.rtDoc != null) {
                                RTDocument rtDoc = document.rtDoc;
                                if (rtDoc.DisableIssueDate == false && rtDoc.documentIssueDate == null) {
                                    isValid = false;

                                    documentListFragment.scrollToAndSelect(i);
                                    handler.postDelayed(new IssueDateRequiredFlag(this), 500);

                                    break;
                                }
                                if (rtDoc.isCertDetailsRequired()) {
                                    if (TextUtils2.isBlank(rtDoc.certificateNumber, true)) {
                                        isValid = false;

                                        documentListFragment.scrollToAndSelect(i);
                                        handler.postDelayed(new CertificateNumberRequiredFlag(this), 500);

                                        break;
                                    }
                                    if (TextUtils2.isBlank(rtDoc.certificateYear, true)) {
                                        isValid = false;

                                        documentListFragment.scrollToAndSelect(i);
                                        handler.postDelayed(new CertificateYearRequiredFlag(this), 500);

                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        isValid = false;
                        documentListFragment.scrollToAndSelect(i);
                        handler.postDelayed(new TitleRequiredFlag(this), 500);

                        break;
                    }
                }
                // On success, the deferred documents are added back, everything is regrouped, the
                // types and the doc type id are attached, and the activity finishes with result
                // code -1, which is `Activity.RESULT_OK`.
                if (isValid) {
                    Intent output = new Intent();
                    documents.addAll(deferredDocuments);
                    DocumentsInfo info = new DocumentsInfo(groupDocumentsByRtDoc(documents));
                    info.rtDocs = this.rtDocuments;
                    info.newDocTypeId = docTypeId;
                    output.putExtra("BLOCK_DATA", info);
                    getHostActivity().setResult(-1, output);
                    getHostActivity().finish();
                }
            }
        } else if (viewId == R.id.btn_add) {
            pickRtDocument();
        } else if (viewId == R.id.btn_delete) {
            removeSelectedDocument();
        } else if (viewId == R.id.upload_view) {
            // The upload area targets the document currently shown.
            pendingUploadDocument = selectedDocument;
            notifyHostDocumentChosen();
        } else {
            super.onViewClick(viewId);
        }
    }

    /**
     * Copies the types and the doc type id, then flattens each group into `documents`. For each
     * document, it links the matching shared type object, copying the group's issue date and
     * certificate data onto that object. If no type matches and the group's id is not -1, it links
     * the group itself. Groups without documents add a placeholder only when required. Contract F
     * filtering and the first selection follow.
     */
    @Override
    public void refreshDocuments() {
        if (documentsInfo != null) {
            if (documentsInfo.rtDocs != null) {
                rtDocuments.clear();
                rtDocuments.addAll(documentsInfo.rtDocs);
            }
            docTypeId = documentsInfo.newDocTypeId;
        }

        if (documentsInfo != null && documentsInfo.Documents != null) {
            documents.clear();
            for (RTDocument document : documentsInfo.Documents) {
                if (document.documents != null) {
                    for (Document doc : document.documents) {
                        // Documents of a group without an id keep whatever `rtDoc` they already
                        // had.
                        if (rtDocuments != null && document.getDocumentId() != null) {
                            boolean isFound = false;
                            for (RTDocument rtDoc : rtDocuments) {
                                if (document.getDocumentId().equals(rtDoc.getDocumentId()) == true) {
                                    isFound = true;
                                    rtDoc.documentIssueDate = document.documentIssueDate;
                                    rtDoc.certificateYear = document.certificateYear;
                                    rtDoc.certificateNumber = document.certificateNumber;
                                    doc.rtDoc = rtDoc;
                                    break;
                                }
                            }
                            if (!isFound && document.getDocumentId() != -1) {
                                doc.rtDoc = document;
                            }
                        }
                    }
                } else {
                    if (document.IsRequired) {
                        Document doc = new Document();
                        doc.rtDoc = document;
                        documents.add(doc);
                    }
                }
                if (document.documents != null) {
                    documents.addAll(document.documents);
                }
            }
            // Contract F hides the other broker's documents. In create mode with different
            // brokers, Contract B documents are hidden. In view mode, for a pending contract with
            // different brokers, BRK_A and SELLER hide Contract B documents, and the other
            // relations hide Contract A documents. Hidden documents are kept in
            // `deferredDocuments` and returned on upload.
            if (contractType == ContractType.CONTRACT_F) {
                int selIndex = docIndex;
                if (contractMode == ContractMode.CREATE) {
                    if (!ContractController.getInstance().sameBroker) {
                        selIndex = extractDocumentsOfType(documents, ContractType.CONTRACT_B, docIndex);
                    }
                } else if (contractMode == ContractMode.VIEW) {
                    if (contract != null && contract.getStatus() == ContractStatus.PENDING && !contract.isSameBroker()) {
                        ContractFRelationMode relationMode = contract.getContractFRelation();
                        if (relationMode == ContractFRelationMode.BRK_A || relationMode == ContractFRelationMode.BRK_B) {
                            if (!contract.isSameBroker()) {
                                if (relationMode != ContractFRelationMode.BRK_A) {
                                    selIndex = extractDocumentsOfType(documents, ContractType.CONTRACT_A, docIndex);
                                } else {
                                    selIndex = extractDocumentsOfType(documents, ContractType.CONTRACT_B, docIndex);
                                }
                            }
                        } else {
                            if (relationMode != ContractFRelationMode.SELLER) {
                                selIndex = extractDocumentsOfType(documents, ContractType.CONTRACT_A, docIndex);
                            } else {
                                selIndex = extractDocumentsOfType(documents, ContractType.CONTRACT_B, docIndex);
                            }
                        }

                    }
                }
                // Keeps the initial selection pointing at the same document in the filtered list.
                docIndex = selIndex;
            }
            // All selection flags are reset, so only the item that is selected next shows as
            // selected.
            if (documentListFragment != null) {
                for (Document doc : documents) {
                    doc.isSelected = false;
                }
                documentListFragment.scrollToPositionWhenReady(docIndex != -1 ? docIndex : 0);
            }

            // Cleared so a later call does nothing until new input is assigned.
            documentsInfo = null;
        }
    }

    /**
     * Applies a loaded thumbnail only if the holder still shows the path it was requested for.
     * Recycled rows can be rebound to another document before a load finishes.
     */
    public static final class ThumbnailTarget implements Target {

        public final DocumentItemViewHolder holder;
        public final String expectedPath;

        public ThumbnailTarget(DocumentItemViewHolder holder, String expectedPath) {
            this.holder = holder;
            this.expectedPath = expectedPath;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (holder != null && holder.getData() != null
                    && holder.getData().getDocumentPath() != null
                    && holder.getData().getDocumentPath().equals(expectedPath)) {
                holder.thumbView.setImageBitmap(bitmap);
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (holder != null && holder.getData() != null
                    && holder.getData().getDocumentPath() != null
                    && holder.getData().getDocumentPath().equals(expectedPath)) {
                holder.thumbView.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    public static final class DocumentItemViewHolder extends ListItemView<Document> {

        ImageView thumbView;
        /**
         * Held by the holder so the target stays reachable while Picasso loads.
         */
        private ThumbnailTarget thumbTarget;

        public DocumentItemViewHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.usc_widget_doc_list_item;
        }

        @Override
        public void initViews() {
            super.initViews();
            thumbView = (ImageView) findTypedView(R.id.img_thumb);
        }

        /**
         * Binds the row to `data`: loads its thumbnail and applies its selection flag.
         */
        @Override
        public void bindLoadMore() {
            super.bindLoadMore();
            setImage(data.getDocumentPath());
            setSelected(data.isSelected);
        }

        /**
         * PDF paths get the static PDF icon, remote paths go through `UrlBuilder` and other paths
         * load as local files. All are center-cropped to `usc_thumb_size` and kept out of the
         * memory cache. A new target is made on each call, so a stale load is rejected by the path
         * check.
         */
        public void setImage(String path) {
            // without a path only the generic document icon is shown
            if (path != null) {
                this.thumbTarget = new ThumbnailTarget(this, path);

                // This suffix check is case-sensitive, unlike the one in `showDocument`.
                if (path.endsWith(".pdf")) {
                    Picasso.with(getContext())
                            .load(R.drawable.ic_pdf)
                            .resizeDimen(R.dimen.usc_thumb_size, R.dimen.usc_thumb_size)
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .centerCrop()
                            .error(R.drawable.ic_doc_error)
                            .into(thumbTarget);
                } else {

                    if (path.startsWith("http")) {
                        Picasso.with(getContext())
                                .load(UrlBuilder.build(path))
                                .resizeDimen(R.dimen.usc_thumb_size, R.dimen.usc_thumb_size)
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .error(R.drawable.ic_doc_error)
                                .centerCrop()
                                .into(thumbTarget);
                    } else {
                        Picasso.with(getContext())
                                .load(new File(path))
                                .resizeDimen(R.dimen.usc_thumb_size, R.dimen.usc_thumb_size)
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .error(R.drawable.ic_doc_error)
                                .centerCrop()
                                .into(thumbTarget);
                    }
                }
            } else {
                thumbView.setImageResource(R.drawable.ic_pdf);
            }
        }
    }

    /**
     * Horizontal list over the editor's `documents`. If no controller was set before creation, it
     * uses the parent fragment when that fragment is a `DocumentsView`.
     */
    public static final class DocumentListFragment extends BaseListFragment {

        public DocumentsView controller;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (controller == null) {
                android.app.Fragment parent = getParentFragment();
                if (parent != null && parent instanceof DocumentsView) {
                    controller = (DocumentsView) parent;
                }
            }
        }

        /**
         * Adds the divider, throwing if the drawable is missing, and triggers the controller's
         * first `refreshDocuments`.
         */
        @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
            Drawable drawable = DrawableUtils.getDrawable(getContext(), R.drawable.usc_doc_rcv_divider);
            if (drawable == null) {
                throw new IllegalArgumentException("Drawable cannot be null.");
            }
            itemDecoration.setDrawable(drawable);

            getRecyclerView().addItemDecoration(itemDecoration, -1);

            if (controller != null) {
                controller.refreshDocuments();
            }

        }

        /**
         * Once the adapter exists, it refreshes the list and selects the position only if the
         * position is in range. For example, position 3 with two items only refreshes. While the
         * adapter is null, it retries every 200 ms as long as a handler exists.
         */
        public void scrollToPositionWhenReady(int position) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (getItems().size() > position) {
                    scrollToAndSelect(position);
                    return;
                }
            } else if (handler != null) {
                // adapter not ready yet, retry shortly
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPositionWhenReady(position);
                    }
                }, 200);
            }
        }

        /**
         * After 200 ms, scrolls to the position and routes the item through the controller's click
         * handling, so the position must still be valid when the runnable runs.
         */
        public void scrollToAndSelect(int position) {
            final RecyclerView recyclerView = getRecyclerView();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                    controller.onDocumentClicked(getItems().get(position), null);
                }
            }, 200);
        }

        @Override
        public boolean hasLoadMore() {
            return false;
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            // The layout is reversed in an Arabic locale, so the list runs right to left.
            return new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, BaseApplication.isArabicLocale());
        }

        @Override
        public boolean isItemClickEnabled() {
            return true;
        }

        public void notifyItemChanged(int position) {
            adapter.notifyItemChanged(position);
        }

        @Override
        public boolean shouldShowEmptyView() {
            return false;
        }

        @Override
        public void loadData() {

        }

        /**
         * Returns the controller's live list, so changes made by the editor appear after the
         * adapter is notified.
         */
        @Override
        public List<Document> getItems() {
            return controller.getDocuments();
        }

        @Override
        public ListItemView<Document> createItemView(ViewGroup parent, int viewType) {
            return new DocumentItemViewHolder(getContext());
        }

        @Override
        public void onItemClick(Callback item, View view) {
            // Items are cast to `Document`, the only kind this list shows.
            Document document = (Document) item;
            super.onItemClick(document, view);
            if (controller != null) {
                controller.onDocumentClicked(document, view);
            }
        }
    }
}
