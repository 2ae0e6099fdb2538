/*
 * Carries the fields for a coupon search: a plate number, a start date, an end date and a use
 * status. All four are Strings and are stored without checks.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 电子劵查询包体信息
 */
public class CouponReqInfo implements Serializable {

    /**
     * Both date bounds are plain strings. Nothing here checks their format or that start_date
     * falls before end_date, so callers must supply them consistently.
     */
    private String end_date;
    private String plate_no;
    private String start_date;
    private String use_status;

    public String getEnd_date() {
        return end_date;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }
}
