/*
 * Gson body of the version check request: the application id, channel, current version and
 * platform serialize under the JSON names app, channel, current and platform. startCheck fills all
 * four from string resources and the installed version name before the host may decorate the
 * request.
 */
package ae.evdevio.android.appversion.entity;

import ae.evdevio.dto.request.BaseRequest;

import com.google.gson.annotations.SerializedName;

public class VersionCheckRequest extends BaseRequest {

    @SerializedName("app")
    private String Id;

    @SerializedName("channel")
    private String channel;

    @SerializedName("current")
    private String version;

    @SerializedName("platform")
    private String Platform;

    public String getChannel() {
        return channel;
    }

    public String getId() {
        return Id;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
