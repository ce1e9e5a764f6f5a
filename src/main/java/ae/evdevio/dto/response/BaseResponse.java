package ae.evdevio.dto.response;

import ae.evdevio.dto.BaseDto;

/**
 * Base of the service answers.
 */
public class BaseResponse extends BaseDto {
}
