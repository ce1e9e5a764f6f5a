package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.UserAvailability;

/**
 * Stores the response information
 */
public class UserAvailabilityResponse extends BaseResponse<UserAvailability> {
}
