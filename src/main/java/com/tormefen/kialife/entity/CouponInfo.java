/*
 * Describes one coupon with string fields for coin, titles, number, type and dates, plus a list of
 * CouponSubDetail entries. Unlike most classes in this package, it does not implement
 * Serializable.
 */
package com.tormefen.kialife.entity;

import java.util.ArrayList;
import java.util.List;

public class CouponInfo {

    private String coin;
    private String detail_title;
    /**
     * details starts as an empty ArrayList, so getDetails returns an empty list rather than null
     * on a fresh object. setDetails replaces the reference outright and can set it to null.
     */
    private List<CouponSubDetail> details = new ArrayList<>();
    private String end_date;
    private String no;
    private String title;
    private String type;
    private String use_date;

    public String getCoin() {
        return coin;
    }

    public String getDetail_title() {
        return detail_title;
    }

    /**
     * Returns the stored list itself, so a caller that adds to or removes from it changes this
     * coupon's details directly.
     */
    public List<CouponSubDetail> getDetails() {
        return details;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUse_date() {
        return use_date;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDetail_title(String detail_title) {
        this.detail_title = detail_title;
    }

    public void setDetails(List<CouponSubDetail> details) {
        this.details = details;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }
}
