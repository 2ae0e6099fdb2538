/*
 * Wraps a list of QueryService records under responseInfo. The list is null until setResponseInfo
 * is called, so callers check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询维修记录列表对象
 */

public class KiaQueryServiceResult implements Serializable {
    private List<QueryService> responseInfo;

    public List<QueryService> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<QueryService> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
