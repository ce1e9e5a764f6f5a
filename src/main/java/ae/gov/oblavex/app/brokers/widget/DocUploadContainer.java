package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.UploadDoc;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One document a permit asks for: its name and description, the files picked for it,
 * and a button that asks the screen, its {@link DocumentRowListener}, to pick one more.
 */
public final class DocUploadContainer extends BaseWidget2 implements View.OnClickListener {

    /**
     * The screen that picks a file for a document.
     */
    public interface DocumentRowListener {
        void pickDocument(DocUploadContainer docView, PermitDocuments document);
    }

    public PermitDocuments docInfo;

    public final List<UploadDoc> uploadedDocs = new ArrayList<>();

    public DocUploadContainer(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_doc_upload_container;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setViewClickListener(R.id.doc_upload_add, this);
    }

    public void setDocInfo(PermitDocuments docInfo) {
        this.docInfo = docInfo;
        String name = docInfo.getDocumentTypeName(isArabic());
        setText(R.id.doc_upload_title, docInfo.IsRequired ? name + " *" : name);
        setText(R.id.doc_upload_desc, docInfo.getDescription(isArabic()));
    }

    /**
     * Adds a picked file (a PDF or a picture) to the document.
     */
    public void addDocument(String path, boolean isPdf) {
        UploadDoc doc = new UploadDoc(path, false, docInfo);
        uploadedDocs.add(doc);
        PermitDocItemWidget item = new PermitDocItemWidget(getContext(), this);
        if (isPdf) {
            item.showPdf(doc, uploadedDocs.size() - 1);
        } else {
            item.showImage(doc, uploadedDocs.size() - 1);
        }
        ((LinearLayout) findChildView(R.id.doc_container)).addView(item);
    }

    /**
     * @return the document with its picked file, or null when none was picked
     */
    public PermitDocuments getFilledDoc() {
        if (uploadedDocs.isEmpty()) {
            return null;
        }
        UploadDoc doc = uploadedDocs.get(0);
        // the file without its link back to the document, so the request can be written out
        docInfo.localDoc = new UploadDoc(doc.docPath, doc.isRemote, null);
        return docInfo;
    }

    @Override
    public void onClick(View v) {
        if (getContext() instanceof DocumentRowListener) {
            ((DocumentRowListener) getContext()).pickDocument(this, docInfo);
        }
    }
}
