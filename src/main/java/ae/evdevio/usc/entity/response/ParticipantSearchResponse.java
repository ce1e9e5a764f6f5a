/*
 * Reply envelope whose payload is a single Party.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.contract.Party;

public class ParticipantSearchResponse extends BaseResponse<Party>{
}
