/*
 * Wraps the list of CouponResInfo records under responseInfo. The field starts null rather than
 * empty, so callers check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

public class CouponResResult implements Serializable {
    private List<CouponResInfo> responseInfo;

    public List<CouponResInfo> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<CouponResInfo> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
