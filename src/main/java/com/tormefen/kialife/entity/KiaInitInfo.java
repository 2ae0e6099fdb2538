/*
 * Groups a BgInfo, a UrlInfo and four strings: a description, an update flag, an update URL and a
 * version. Each is stored as given, with no checks. KiaInitResilt wraps one instance.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class KiaInitInfo implements Serializable {

    /**
     * background_info and url_info are nested objects that stay null until set, so readers must
     * null-check them before reaching into their fields.
     */
    private BgInfo background_info;
    private String describeInfo;
    /**
     * isNeedUpdate is a String rather than a boolean, so the caller decides which text means an
     * update. It and updateUrl are set independently, and nothing ensures a URL is present when
     * the flag calls for an update.
     */
    private String isNeedUpdate;
    private String updateUrl;
    private UrlInfo url_info;
    private String version;

    public BgInfo getBackground_info() {
        return background_info;
    }

    public String getDescribeInfo() {
        return describeInfo;
    }

    public String getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public UrlInfo getUrl_info() {
        return url_info;
    }

    public String getVersion() {
        return version;
    }

    public void setBackground_info(BgInfo background_info) {
        this.background_info = background_info;
    }

    public void setDescribeInfo(String describeInfo) {
        this.describeInfo = describeInfo;
    }

    public void setIsNeedUpdate(String isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUrl_info(UrlInfo url_info) {
        this.url_info = url_info;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
