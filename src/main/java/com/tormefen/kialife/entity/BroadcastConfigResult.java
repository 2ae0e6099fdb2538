/*
 * Wraps a single BroadcastConfig under responseInfo, not a list. The value reads null until
 * setResponseInfo is called.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class BroadcastConfigResult implements Serializable {
    private BroadcastConfig responseInfo;

    public BroadcastConfig getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(BroadcastConfig responseInfo) {
        this.responseInfo = responseInfo;
    }
}
