/*
 * Row for one uploaded permit document, showing a generated file name and an image or PDF icon.
 * The hosting context receives clicks: tapping the row calls onDocClicked and tapping the delete
 * view calls onDocDeleted. Each call happens only when the context implements DocActionListener
 * and a document has been shown. The owning DocUploadContainer is held so it can be passed back on
 * delete.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.UploadDoc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public final class PermitDocItemWidget extends BaseWidget2 {

	public interface DocActionHost {
	}
	public interface DocActionListener {
		void onDocClicked(UploadDoc doc);
		void onDocDeleted(UploadDoc doc, PermitDocItemWidget docWidget, DocUploadContainer docContainer);
	}
	/**
	 * Set once in the constructor and handed to onDocDeleted together with this widget.
	 */
	private final DocUploadContainer container;
	private UploadDoc doc;
	private ImageView iconView;

	public PermitDocItemWidget(Context context, DocUploadContainer docUploadContainer) {
		super(context);
		this.container = docUploadContainer;
	}

	@Override
	public void initViews() {
		super.initViews();
		// iconView is cached here, so showImage and showPdf need initViews to have run first.
		iconView = (ImageView) findView(R.id.img_doc_icon);
		if(getContext() instanceof DocActionHost) {
			super.setViewVisibility(R.id.img_doc_icon, VISIBLE);
		} else {
			super.setViewVisibility(R.id.img_doc_icon, GONE);
		}
		// Row and delete clicks read doc at click time, so they refer to the most recent document
		// passed to showImage or showPdf.
		ViewUtils.setOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getContext() instanceof DocActionListener && doc!=null)
					((DocActionListener)getContext()).onDocClicked(doc);
			}
		});
		setViewClickListener(R.id.img_doc_del, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getContext() instanceof DocActionListener && doc!=null)
					((DocActionListener)getContext()).onDocDeleted(doc, PermitDocItemWidget.this, container);
			}
		});
		super.setViewVisibility(R.id.img_doc_icon, VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_permit_doc_uploader_item;
	}

	public void showImage(UploadDoc doc, int index) {
		this.doc = doc;
		// The title is service id, underscore, type id and extension, e.g. service 12 and type 5
		// give "12_5.jpg"; doc.docInfo must be non-null.
		setText(R.id.txt_doc_title, doc.docInfo.getDocumentTypeServiceId()+"_"+doc.docInfo.getDocumentTypeId()+".jpg");
		iconView.setImageResource(R.drawable.ic_img_preview);
	}

	public void showPdf(UploadDoc doc, int index) {
		this.doc = doc;
		// Same naming as showImage, but with a ".pdf" extension and the PDF icon.
		setText(R.id.txt_doc_title, doc.docInfo.getDocumentTypeServiceId()+"_"+doc.docInfo.getDocumentTypeId()+".pdf");
		iconView.setImageResource(R.drawable.ic_pdf);
	}
}
