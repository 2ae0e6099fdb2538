/*
 * Wraps a list of KiaBrandInfo entries under responseInfo. The list is null until setResponseInfo
 * is called, so callers check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车系列表对象
 */
public class KiaBrandResult implements Serializable {

    private List<KiaBrandInfo> responseInfo;

    public List<KiaBrandInfo> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<KiaBrandInfo> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
