/*
 * Wraps a list of BookingInfo records under responseInfo. The list starts null rather than empty,
 * so callers must null-check it before iterating.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;
import java.util.List;

public class BookingInfoResult implements Serializable {
    private List<BookingInfo> responseInfo;

    public List<BookingInfo> getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(List<BookingInfo> responseInfo) {
        this.responseInfo = responseInfo;
    }
}
