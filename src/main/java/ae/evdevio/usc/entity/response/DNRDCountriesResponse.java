/*
 * Reply envelope whose payload is a list of DNRDCountry entries.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.DNRDCountry;

import java.util.List;

public class DNRDCountriesResponse extends BaseResponse<List<DNRDCountry>> {
}
