/*
 * Supplies a VersionCheckApi implementation class, the same type VersionCheckConfig.apiClass
 * holds.
 */
package ae.evdevio.android.appversion;

public interface ApiClassProvider {

    Class<? extends VersionCheckApi> getApiClass();
}
