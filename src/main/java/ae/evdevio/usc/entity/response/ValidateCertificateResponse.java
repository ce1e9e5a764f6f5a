/*
 * Reply envelope whose payload is the validated Contract.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.Contract;

public class ValidateCertificateResponse extends BaseResponse<Contract> {
}
