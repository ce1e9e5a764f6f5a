/*
 * Reply envelope whose payload is a list of LookupEntity items.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.LookupEntity;

import java.util.List;

public class ContractCertificatesResponse extends BaseResponse<List<LookupEntity>> {
}
