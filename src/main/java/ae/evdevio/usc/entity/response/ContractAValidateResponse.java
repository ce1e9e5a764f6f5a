/*
 * Reply envelope whose payload is a ContractAValidationResult.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.ContractAValidationResult;

public class ContractAValidateResponse extends BaseResponse<ContractAValidationResult> {
}
