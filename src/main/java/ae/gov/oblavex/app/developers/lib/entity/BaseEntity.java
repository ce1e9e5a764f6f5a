/*
 * Empty subclass that gives this package its own BaseEntity name for the library's BaseEntity.
 */
package ae.gov.oblavex.app.developers.lib.entity;

public class BaseEntity extends ae.evdevio.dto.entity.BaseEntity {

}
