/*
 * Wraps a single KiaInitInfo under responseInfo, not a list. The value reads null until
 * setResponseInfo is called.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 项目初始化接口返回数据包
 */
public class KiaInitResilt implements Serializable {
    private KiaInitInfo responseInfo;

    public KiaInitInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(KiaInitInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
