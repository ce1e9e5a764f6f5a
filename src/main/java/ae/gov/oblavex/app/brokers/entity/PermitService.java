/*
 * Groups PermitCategory objects under one permit service and tags the service with a
 * PermitServicesEnum value. The constructor starts an empty list, so addCategory can append
 * without a null check.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;

import java.util.ArrayList;
import java.util.List;

public class PermitService extends PermitServiceBase {

    public List<PermitCategory> categories;
    public PermitServicesEnum serviceInfo;

    public PermitService() {
        categories = new ArrayList<>();
    }

    public void addCategory(PermitCategory category) {
        categories.add(category);
    }
}
