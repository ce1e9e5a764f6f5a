/*
 * Reply envelope whose payload is an EIDDetails record.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.EIDDetails;

public class EIDDetailsResponse extends BaseResponse<EIDDetails> {
}
