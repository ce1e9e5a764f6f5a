/*
 * Declares an empty BaseEntity subclass with no fields or methods of its own.
 */
package ae.gov.oblavex.app.brokers.entity;

public class PropertyList extends BaseEntity {



}
