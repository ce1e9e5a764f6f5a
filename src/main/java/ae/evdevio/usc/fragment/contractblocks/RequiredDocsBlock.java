/*
 * Extends the documents block's save with a check that every document type marked required has at
 * least one uploaded file, failing the save with a validation error otherwise.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.DocumentsInfo;
import ae.evdevio.usc.entity.RTDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents block that checks that every required document has been uploaded.
 *
 */
public class RequiredDocsBlock extends DocumentsBlockFragment {

	/**
	 * Runs after the base save. Each required type is matched by document id against the uploaded
	 * entries, and a missing entry or one with an empty file list throws. For example, with
	 * required ids A and B, where A has two files and B has none, the check fails at B.
	 */
	public void saveContract(Contract contract) {
		super.saveContract(contract);
		if (currentData != null) {
			// validate form
			List<RTDocument> requiredDocTypes = new ArrayList<RTDocument>();
			// With no document types listed, nothing is required and the save passes.
			if (((DocumentsInfo) currentData).rtDocs != null) {
				for (RTDocument d : ((DocumentsInfo) currentData).rtDocs) {
					if (d.IsRequired) {
						requiredDocTypes.add(d);
					}
				}
			}

			if (requiredDocTypes.size() > 0) {
				for (RTDocument rq : requiredDocTypes) {
					// is this required document already present in Docs[]?
					boolean isPresent = false;
					for (RTDocument uploaded : ((DocumentsInfo) currentData).Documents) {
						if (uploaded.getDocumentId() != null && uploaded.getDocumentId().equals(rq.getDocumentId())) {
							if (uploaded.documents == null || uploaded.documents.size() == 0) {
								throw new ValidationException(this, AppResources.StringIds.please_upload_required_document, "missing required doc");
							}
							isPresent = true;
							break;
						}
					}
					if (!isPresent) {
						throw new ValidationException(this, AppResources.StringIds.please_upload_required_document, "missing required doc");
					}
				}
			}
		}
	}
}
