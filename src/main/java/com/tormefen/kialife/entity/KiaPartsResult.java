/*
 * Wraps a list of KiaPartsInfo entries under responseInfo. The list starts null rather than empty,
 * so callers check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

public class KiaPartsResult implements Serializable {
    private List<KiaPartsInfo> responseInfo;

    public List<KiaPartsInfo> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<KiaPartsInfo> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
