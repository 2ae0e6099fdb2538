/*
 * Holds one service record as eight String fields: plate number, workshop id and name, order
 * number, status text and code, creation time and entered mileage, plus an int source type.
 * QueryServiceDetail shares create_time, enter_miles, order_no, workshop_name and sourceType with
 * this class.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 查询维修记录对象
 */

public class QueryService implements Serializable {
    private String create_time;
    /**
     * enter_miles is text, so callers must parse it before any numeric comparison and must handle
     * null.
     */
    private String enter_miles;
    private String order_no;
    /**
     * order_status and status_code are stored separately, and nothing keeps them consistent, so
     * whoever fills the object must set both.
     */
    private String order_status;
    private String status_code;
    private String plate_no;
    private String workshop_id;
    private String workshop_name;

    /**
     * sourceType is a primitive int, so it reads 0 until setSourceType is called, and a stored 0
     * cannot be told apart from an unset value.
     */
    private int sourceType;


    public String getCreate_time() {
        return create_time;
    }

    public String getEnter_miles() {
        return enter_miles;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getWorkshop_id() {
        return workshop_id;
    }

    public String getWorkshop_name() {
        return workshop_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnter_miles(String enter_miles) {
        this.enter_miles = enter_miles;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public void setWorkshop_id(String workshop_id) {
        this.workshop_id = workshop_id;
    }

    public void setWorkshop_name(String workshop_name) {
        this.workshop_name = workshop_name;
    }
}
