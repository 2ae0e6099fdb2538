/*
 * Holds one sub-entry of a CouponInfo: strings for an effective date, a message, a stronghold and
 * a sub-number, plus a list of workNum strings. Like CouponInfo, it does not implement
 * Serializable.
 */
package com.tormefen.kialife.entity;

import java.util.ArrayList;
import java.util.List;

public class CouponSubDetail {

    private String effective_date;
    private String msg;
    private String stronghold;
    private String subNo;
    private List<String> workNum;

    /**
     * The constructor gives workNum an empty list, so getWorkNum never returns null on a new
     * object. setWorkNum can still replace that list with null, and getWorkNum returns the live
     * list rather than a copy.
     */
    public CouponSubDetail() {
        workNum = new ArrayList<>();
    }

    public String getEffective_date() {
        return effective_date;
    }

    public String getMsg() {
        return msg;
    }

    public String getStronghold() {
        return stronghold;
    }

    public String getSubNo() {
        return subNo;
    }

    public List<String> getWorkNum() {
        return workNum;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStronghold(String stronghold) {
        this.stronghold = stronghold;
    }

    public void setSubNo(String subNo) {
        this.subNo = subNo;
    }

    public void setWorkNum(List<String> workNum) {
        this.workNum = workNum;
    }
}
