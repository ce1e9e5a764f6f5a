/*
 * Reply envelope whose payload is a single Contract.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.Contract;

public class ContractResponse extends BaseResponse<Contract>{
}
