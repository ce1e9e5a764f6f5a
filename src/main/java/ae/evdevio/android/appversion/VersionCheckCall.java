/*
 * Runs the version check as a network task: runTask gets a VersionCheckApi, sends the first
 * request and returns the response. The untyped onSuccess casts it and hands it to the typed
 * onSuccess, which subclasses override. Errors go to onError, which does nothing here.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.net.api.ApiProxyFactory;
import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.android.appversion.entity.VersionResponse;
import ae.evdevio.android.framework.async.NetworkAsyncTask;

import android.content.Context;

public class VersionCheckCall extends NetworkAsyncTask {

    public VersionCheckCall(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] params) {
        // The caller must pass an actual VersionCheckRequest array; an Object[] holding requests
        // fails this cast.
        VersionCheckRequest[] requests = (VersionCheckRequest[]) params;
        // a preset api instance takes precedence over creating one from the configured class
        VersionCheckApi api = VersionCheckConfig.apiInstance != null
            ? VersionCheckConfig.apiInstance
            : (VersionCheckApi) ApiProxyFactory.createProxy(VersionCheckConfig.apiClass.getClassLoader(), VersionCheckConfig.apiClass, VersionCheckConfig.providerFactory, VersionCheckConfig.requestOptions);
        // Only the first request is sent; an empty array throws here. Without a preset instance,
        // apiClass must be set before this call.
        VersionResponse response = api.checkServerVersion(requests[0]);
        return response;
    }

    @Override
    public void onError(Exception e) {}

    @Override
    public void onSuccess(Object result) {
        // Bridges the untyped callback to the typed hook below.
        onSuccess((VersionResponse) result);
    }

    protected void onSuccess(VersionResponse result) {}
}
