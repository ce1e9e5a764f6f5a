/*
 * Update info inside the version answer. Gson fills fields without an annotation from JSON names
 * equal to the field names, and fills downloadUrl and version from DownloadUrl and Version.
 * promptUpdateIfExist reads hasupdate and version, and downloadUpdate reads downloadUrl; the
 * application and id fields have no accessors here.
 */
package ae.evdevio.android.appversion.entity;

import ae.evdevio.dto.entity.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class VersionResult extends BaseEntity {

    private String Application;

    private boolean hasupdate;

    @SerializedName("DownloadUrl")
    private String downloadUrl;

    @SerializedName("Version")
    private String version;

    private int ChannelId;

    private int PlatformId;

    private int AppId;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public boolean isHasupdate() {
        return hasupdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHasupdate(boolean hasupdate) {
        this.hasupdate = hasupdate;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
