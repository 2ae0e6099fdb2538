/*
 * Holds one vehicle summary as six String fields: plate number, workshop name, a close date, an
 * insurance end date, and the next service date and mileage. Each is stored and returned as given.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class QueryCarPool implements Serializable {

    private String close_date;
    private String insurance_end_date;
    /**
     * next_svc_date and next_svc_miles are independent strings. Nothing here parses them or
     * ensures both are present, so a caller using them as a date or a number must parse each one
     * and handle null.
     */
    private String next_svc_date;
    private String next_svc_miles;
    private String plate_no;
    private String workshop_name;

    public String getClose_date() {
        return close_date;
    }

    public String getInsurance_end_date() {
        return insurance_end_date;
    }

    public String getNext_svc_date() {
        return next_svc_date;
    }

    public String getNext_svc_miles() {
        return next_svc_miles;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public String getWorkshop_name() {
        return workshop_name;
    }

    public void setClose_date(String close_date) {
        this.close_date = close_date;
    }

    public void setInsurance_end_date(String insurance_end_date) {
        this.insurance_end_date = insurance_end_date;
    }

    public void setNext_svc_date(String next_svc_date) {
        this.next_svc_date = next_svc_date;
    }

    public void setNext_svc_miles(String next_svc_miles) {
        this.next_svc_miles = next_svc_miles;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public void setWorkshop_name(String workshop_name) {
        this.workshop_name = workshop_name;
    }
}
