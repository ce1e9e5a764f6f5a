/*
 * Reply envelope whose payload is an UploadInfo.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.UploadInfo;

public class UploadResponse extends BaseResponse<UploadInfo>{
}
