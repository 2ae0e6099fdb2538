/*
 * Holds a list of BookingInfo records under the property Table, which is null until set. This
 * class does not implement Serializable.
 */
package com.tormefen.kialife.entity;

import java.util.List;

/**
 * 查询预约记录列表对象
 */

public class OilInfoResult {

    private List<BookingInfo> Table;

    public List<BookingInfo> getTable() {
        return Table;
    }

    public void setTable(List<BookingInfo> Table) {
        this.Table = Table;
    }


}
