/*
 * Wraps a list of QueryCarPool records under responseInfo. The list is null until set, so callers
 * must check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

public class KiaQueryCarPoolResult implements Serializable {

    private List<QueryCarPool> responseInfo;

    public List<QueryCarPool> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<QueryCarPool> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
