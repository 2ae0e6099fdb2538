/*
 * Holds one coupon record from a coupon query response as eleven String fields. Each is stored and
 * returned as given, so any field left unset reads back as null. CouponResResult carries a list of
 * these records.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 电子劵包体数据信息
 */
public class CouponResInfo implements Serializable {


    /**
     * Every field here has a plain setter with no defaults or checks, so optional values such as
     * change_dealer_name, order_no and remark are simply null when the response omits them.
     */
    private String change_dealer_name;//    替换经销商名称    string    O
    private String coupon_name;//    电子券名称    string    M
    private String coupon_no;//    电子券号    string    M
    private String coupon_type_id;//    电子券类型ID    string    M
    /**
     * discount_content and discount_rule are independent strings, and nothing in this class links
     * or validates them, so each must be set on its own.
     */
    private String discount_content;//    优惠券内容描述    string    M
    private String discount_rule;//    优惠券使用规则    string    M
    /**
     * end_date and use_date are kept as raw text. Comparing or sorting coupons by these dates
     * requires the caller to parse them first and to handle null.
     */
    private String end_date;//    电子券过期时间    string    M
    private String order_no;//    工单编号    string    O
    /**
     * record_count holds a count but is typed as a String, so callers must parse it and cope with
     * null or non-numeric text themselves. Because it sits on each record rather than on
     * CouponResResult, every item carries its own copy.
     */
    private String record_count;//    记录数    string    O
    private String remark;//    备注    string    O
    private String use_date;//    电子券使用时间    string    M

    public String getChange_dealer_name() {
        return change_dealer_name;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public String getCoupon_type_id() {
        return coupon_type_id;
    }

    public String getDiscount_content() {
        return discount_content;
    }

    public String getDiscount_rule() {
        return discount_rule;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getRecord_count() {
        return record_count;
    }

    public String getRemark() {
        return remark;
    }

    public String getUse_date() {
        return use_date;
    }

    public void setChange_dealer_name(String change_dealer_name) {
        this.change_dealer_name = change_dealer_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public void setCoupon_type_id(String coupon_type_id) {
        this.coupon_type_id = coupon_type_id;
    }

    public void setDiscount_content(String discount_content) {
        this.discount_content = discount_content;
    }

    public void setDiscount_rule(String discount_rule) {
        this.discount_rule = discount_rule;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setRecord_count(String record_count) {
        this.record_count = record_count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }
}
