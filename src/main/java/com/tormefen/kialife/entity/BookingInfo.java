/*
 * Carries one booking record as eleven String fields and one int. Each setter stores its argument
 * unchanged, with no parsing or validation, so callers must interpret dates, codes and flags
 * themselves. Lists of these records are wrapped by BookingInfoResult and by OilInfoResult.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class BookingInfo implements Serializable {

    /**
     * bookingdate and bookingdateshow are separate strings, and nothing here derives one from the
     * other. Whoever fills the object must set both to keep them in step, and the same holds for
     * bookingtimeshow.
     */
    private String bookingdate;//	预约日期	string	A
    private String bookingdateshow;//	预约日期（显示）	string	A
    private String bookingno;//	记录ＩＤ	string	A
    private String bookingtimeshow;//	预约时间(显示)	string	A
    private String bookingtype;//	维修种类	string	A
    private String dealercode;//	经销商代码	string	A
    private String dept;//	工位	string	M
    private String deptcode;//	工位代码	string	A
    private String factory_name;//	提车点名称	string	M
    /**
     * isowner is a String, not a boolean, so callers compare its text value and must handle null
     * when it was never set.
     */
    private String isowner;//	是否车主提车	string	A
    private String plate_no;//	车牌号	string	M
    /**
     * As a primitive int, sourceType reads 0 until setSourceType is called, while the String
     * fields read null, so a stored 0 cannot be told apart from an unset value. QueryService and
     * QueryServiceDetail carry the same field.
     */
    private int sourceType;

    public String getBookingdate() {
        return bookingdate;
    }

    public String getBookingdateshow() {
        return bookingdateshow;
    }

    public String getBookingno() {
        return bookingno;
    }

    public String getBookingtimeshow() {
        return bookingtimeshow;
    }

    public String getBookingtype() {
        return bookingtype;
    }

    public String getDealercode() {
        return dealercode;
    }

    public String getDept() {
        return dept;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getIsowner() {
        return isowner;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public void setBookingdateshow(String bookingdateshow) {
        this.bookingdateshow = bookingdateshow;
    }

    public void setBookingno(String bookingno) {
        this.bookingno = bookingno;
    }

    public void setBookingtimeshow(String bookingtimeshow) {
        this.bookingtimeshow = bookingtimeshow;
    }

    public void setBookingtype(String bookingtype) {
        this.bookingtype = bookingtype;
    }

    public void setDealercode(String dealercode) {
        this.dealercode = dealercode;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setIsowner(String isowner) {
        this.isowner = isowner;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
