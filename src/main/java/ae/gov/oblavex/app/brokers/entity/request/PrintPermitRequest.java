/*
 * Print request that pairs a report type with a permit id.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class PrintPermitRequest extends BaseRequest {

    /**
     * Either public constant can be passed as mReportType; asParams sends that value under the key
     * ReportType.
     */
    public static final String PRINT_PERMIT_RECEIPT = "printpermitreceipt";
    public static final String PRINT_PERMIT = "printpermit";
    private String mReportType;
    private int mPermitId;

    public PrintPermitRequest(String mReportType, int mPermitId) {
        this.mReportType = mReportType;
        this.mPermitId = mPermitId;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("ReportType", mReportType);
        // The permit id goes out under the key TransactionId, boxed to Integer for the
        // Object-valued map.
        addParam("TransactionId", mPermitId);
        return super.asParams();
    }
}
