/*
 * Reply envelope whose payload is a WrapperContracts object.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.WrapperContracts;

public class WrapperContractResponse extends BaseResponse<WrapperContracts> {
}
