/*
 * Wraps a list of QueryMsgBox entries under responseInfo. The list starts null rather than empty,
 * so callers check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

public class QueryMsgBoxResult implements Serializable {
    private List<QueryMsgBox> responseInfo;

    public List<QueryMsgBox> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<QueryMsgBox> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
