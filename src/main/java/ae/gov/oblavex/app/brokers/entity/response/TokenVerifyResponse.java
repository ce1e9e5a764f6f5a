/*
 * Derives the code from the Boolean payload: true gives 0 and false gives -1. A null payload falls
 * back to the stored code.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class TokenVerifyResponse extends BaseResponse<Boolean> {

    @Override
    public int getCode() {
        if (getResponse() != null)
            return getResponse() ? 0 : -1;
        else
            return super.getCode();
    }
}
