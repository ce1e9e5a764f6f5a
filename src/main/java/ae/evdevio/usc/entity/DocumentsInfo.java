/*
 * Contract block holding RTDocument lists and the type id for a new document. It chooses the
 * required-documents fragment for contract F and the general documents fragment otherwise.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.RequiredDocsBlock;

import java.util.ArrayList;
import java.util.List;

public class DocumentsInfo extends BaseBlockData {
    public List<RTDocument> rtDocs;

    public int newDocTypeId;

    /**
     * Starts as an empty list so a default instance can be iterated. The list constructor replaces
     * it, even with null. rtDocs has no initializer and stays null until set.
     */
    public List<RTDocument> Documents = new ArrayList<>();

    public DocumentsInfo(){
    }

    public DocumentsInfo(List<RTDocument> Documents){
        this.Documents = Documents;
    }

    /**
     * Returns an empty instance with no documents.
     */
    public static DocumentsInfo dummy() {
        return new DocumentsInfo();
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        if (contractType == ContractType.CONTRACT_F) {
            return RequiredDocsBlock.class;
        }
        return DocumentsBlockFragment.class;
    }

    @Override
    public String getTrackingName() {
        return "DocumentsInfo";
    }
}
