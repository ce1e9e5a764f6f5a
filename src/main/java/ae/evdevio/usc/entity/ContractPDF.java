/*
 * Pairs a contract number with a download address for its PDF.
 */
package ae.evdevio.usc.entity;

public class ContractPDF  extends BaseEntity {
    public String ContractNumber;
    public String DownloadUrl;
}
