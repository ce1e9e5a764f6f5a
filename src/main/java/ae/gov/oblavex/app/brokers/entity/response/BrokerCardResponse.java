/*
 * Response envelope whose payload is a single BrokerCardEntity.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.BrokerCardEntity;

public class BrokerCardResponse extends BaseResponse<BrokerCardEntity> {

}
