/*
 * Response envelope whose payload is an inner result object holding an Identity number and the
 * list of matching brokers; both getters return the stored values unchanged.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.BaseEntity;
import ae.gov.oblavex.app.brokers.entity.Broker;

import java.util.List;

public class BrokersByProjectResponse extends BaseResponse<BrokersByProjectResponse.BrokersByProjectResult> {
    public class BrokersByProjectResult extends BaseEntity {

        public List<Broker> getBrokers() {
            return Brokers;
        }

        public long getIdentity() {
            return Identity;
        }

        private long Identity;
        private List<Broker> Brokers;
    }

}
