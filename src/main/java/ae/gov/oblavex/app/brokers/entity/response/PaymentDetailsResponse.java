package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.PaymentDetails;

import java.util.List;

/**
 * Stores the response information
 */
public class PaymentDetailsResponse extends BaseResponse<List<PaymentDetails>> {
}
