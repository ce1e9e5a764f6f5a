/*
 * Reply envelope whose payload is a list of ULookup entries.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.ULookup;

import java.util.List;

public class ULookupListResponse extends BaseResponse<List<ULookup>> {
}
