/*
 * Reply envelope whose payload is a ContractPDF.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.ContractPDF;

public class DownloadContractResponse extends BaseResponse<ContractPDF> {
}
