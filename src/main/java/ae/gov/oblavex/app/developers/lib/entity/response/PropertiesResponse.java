/*
 * Response whose payload is a list of Property objects.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Property;

import java.util.List;

public class PropertiesResponse extends BaseResponse<List<Property>> {
}
