/*
 * Mutable bean of payment-detail lookup inputs, with getters and setters and no asParams override.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class PaymentDetailsRequest extends BaseRequest {

    /**
     * GenerateIfNotExists starts false and ReceiptId starts "".
     */
    private boolean GenerateIfNotExists = false;
    private String ReceiptId = "";
    /**
     * TransactionId has no default and stays null until set; TransactionType starts at 702, the
     * same default FeesDetailsRequest gives ProcessType.
     */
    private Integer TransactionId;
    private Integer TransactionType = 702;

    public String getReceiptId() {
        return ReceiptId;
    }

    public Integer getTransactionId() {
        return TransactionId;
    }

    public Integer getTransactionType() {
        return TransactionType;
    }

    public boolean isGenerateIfNotExists() {
        return GenerateIfNotExists;
    }

    public void setGenerateIfNotExists(boolean generateIfNotExists) {
        GenerateIfNotExists = generateIfNotExists;
    }

    public void setReceiptId(String receiptId) {
        ReceiptId = receiptId;
    }

    public void setTransactionId(Integer transactionId) {
        TransactionId = transactionId;
    }

    public void setTransactionType(Integer transactionType) {
        TransactionType = transactionType;
    }
}
