/*
 * Holds the details of one service order. Its strings cover the order and invoice numbers, bill
 * and creation dates, mileage, workshop name and an advisor memo. It also has an int source type
 * and a String array of content lines with a separate title.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class QueryServiceDetail implements Serializable {
    private String advisor_memo;
    private String bill_date;
    /**
     * contents is an array, not a List, and stays null until setContents is called. getContents
     * and setContents pass the same array reference, so changes made to that array afterwards show
     * up here.
     */
    private String[] contents;
    /**
     * contentsTitle is independent of contents, and nothing ensures a title exists when the array
     * does, or the reverse.
     */
    private String contentsTitle;
    private String create_time;
    private String enter_miles;
    private String invoice_no;
    private String order_no;
    /**
     * sourceType reads 0 until set because it is a primitive int, matching the same field in
     * QueryService and BookingInfo.
     */
    private int sourceType;
    private String workshop_name;

    public String getAdvisor_memo() {
        return advisor_memo;
    }

    public String getBill_date() {
        return bill_date;
    }

    public String[] getContents() {
        return contents;
    }

    public String getContentsTitle() {
        return contentsTitle;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnter_miles() {
        return enter_miles;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getWorkshop_name() {
        return workshop_name;
    }

    public void setAdvisor_memo(String advisor_memo) {
        this.advisor_memo = advisor_memo;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public void setContents(String[] contents) {
        this.contents = contents;
    }

    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnter_miles(String enter_miles) {
        this.enter_miles = enter_miles;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setWorkshop_name(String workshop_name) {
        this.workshop_name = workshop_name;
    }
}
