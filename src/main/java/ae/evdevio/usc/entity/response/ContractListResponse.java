/*
 * Reply envelope whose payload is a PaginatesResponse.PaginatedContracts page.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.PaginatesResponse;

public class ContractListResponse extends BaseResponse<PaginatesResponse.PaginatedContracts> {

}
