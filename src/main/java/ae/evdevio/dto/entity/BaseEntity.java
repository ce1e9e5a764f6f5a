package ae.evdevio.dto.entity;

import ae.evdevio.dto.BaseDto;

/**
 * Base of the entities that the services answer with.
 */
public class BaseEntity extends BaseDto {
}
