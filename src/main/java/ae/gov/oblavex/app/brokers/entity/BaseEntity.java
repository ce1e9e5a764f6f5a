/*
 * Local entity base that adds nothing to the framework BaseEntity it extends.
 */
package ae.gov.oblavex.app.brokers.entity;

public class BaseEntity extends ae.evdevio.dto.entity.BaseEntity {
}
