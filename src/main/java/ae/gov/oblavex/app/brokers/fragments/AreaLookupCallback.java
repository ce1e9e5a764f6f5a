/*
 * Handles the reply to the area lookup request that DubaiMapFragment starts. On success it stores
 * the areas on the shared App instance, orders them with AreaNameComparator and passes them to
 * that fragment's area list.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.AreaNameComparator;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.entity.request.AreaLookupResponse;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;

import java.util.Collections;
import java.util.List;

final class AreaLookupCallback extends ApiTask.DefaultResultHandler {

    final DubaiMapFragment fragment;

    AreaLookupCallback(DubaiMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response, ApiTask task) {
        AreaLookupResponse areaLookup = (AreaLookupResponse) response;

        App app = App.getApp();
        // This list becomes the app-wide cache that DubaiMapFragment checks before it asks again.
        // The sort below reorders this same list in place.
        app.areaLookups = (List) areaLookup.getResponse();

        Collections.sort(app.areaLookups, new AreaNameComparator(app));

        DubaiMapFragment.updateAreaList(fragment, App.getApp().areaLookups);
    }


    @Override
    public void onFailure(BaseResponse response, ApiTask task) {

    }
}
