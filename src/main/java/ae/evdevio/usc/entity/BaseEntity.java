/*
 * Empty subclass giving this package its own BaseEntity type on top of the DTO one.
 */
package ae.evdevio.usc.entity;

public class BaseEntity extends ae.evdevio.dto.entity.BaseEntity {
}
