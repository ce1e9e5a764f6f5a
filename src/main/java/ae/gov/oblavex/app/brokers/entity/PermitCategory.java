/*
 * Extends PermitServiceBase with a public categoryInfo field whose type is fully qualified because
 * it shares this class's simple name.
 */
package ae.gov.oblavex.app.brokers.entity;

public class PermitCategory extends PermitServiceBase {
        public ae.gov.oblavex.app.brokers.enums.PermitCategory categoryInfo;
}
