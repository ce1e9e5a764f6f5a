/*
 * Reply envelope whose payload is a ContractOwnerValidateData.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.ContractOwnerValidateData;

public class FindContractValidateResponse extends BaseResponse<ContractOwnerValidateData> {
}
