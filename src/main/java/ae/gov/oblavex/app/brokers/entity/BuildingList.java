/*
 * Empty entity type that only inherits BaseEntity behaviour.
 */
package ae.gov.oblavex.app.brokers.entity;

public class BuildingList extends BaseEntity {
}
