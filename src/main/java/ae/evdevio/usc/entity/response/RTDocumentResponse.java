/*
 * Reply envelope whose payload is a list of RTDocument entries.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.RTDocument;

import java.util.List;

public class RTDocumentResponse extends BaseResponse<List<RTDocument>> {
}
