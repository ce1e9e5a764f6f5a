/*
 * Reply envelope whose payload is the contract terms as a String.
 */
package ae.evdevio.usc.entity.response;

public class ContractFTermsResponse  extends BaseResponse<String> {
}
