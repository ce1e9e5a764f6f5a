/*
 * Declares the one remote call VersionCheckCall makes, sending a VersionCheckRequest and returning
 * a VersionResponse, through a preset instance or an ApiProxyFactory proxy.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.android.appversion.entity.VersionResponse;

import ae.evdevio.annotations.ScreenName;

public interface VersionCheckApi {

    @ScreenName(value = "VersionCheck")
    VersionResponse checkServerVersion(VersionCheckRequest request);
}
