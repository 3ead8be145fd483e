package com.zennolio.gamesdk.net.model;

/**
 * The server's answer to the version check; the field names are VersionUpdateDialog's arguments.
 * UpdateType "2" offers an update, "3" forces it, anything else asks for none.
 */
public class VersionInfo extends BaseData {
    private String UpdateType;
    private String versionName;
    private String UpdateTip;
    private String downloadPath;

    public String getUpdateType() {
        return UpdateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateTip() {
        return UpdateTip;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
