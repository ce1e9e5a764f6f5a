/*
 * Reply envelope whose payload is the Party found for an EID.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.contract.Party;

public class USCEIDResponse extends BaseResponse<Party> {
}
