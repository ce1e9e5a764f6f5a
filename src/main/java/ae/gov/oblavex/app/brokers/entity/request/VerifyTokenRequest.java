package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.a.c;

public class VerifyTokenRequest extends GenerateTokenRequest {
    public VerifyTokenRequest(String SSOAcctId, String token) {
        super(SSOAcctId);
        this.token = token;
    }

    @c(a = "token")
    private final String token;
}
