/*
 * Holds one part entry as nine String fields, including name, description, price, tax type, image
 * values and a URL. Each is stored and returned unchanged, with no validation.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 车型配件信息
 */

public class KiaPartsInfo implements Serializable {
    /**
     * img_code and main_img are distinct strings. This class does not build one from the other, so
     * each must be filled separately.
     */
    private String img_code;
    private String main_img;
    private String parts_description;
    private String parts_name;
    /**
     * parts_type and type are two separate fields, and nothing in this class relates them, so each
     * must be set on its own.
     */
    private String parts_type;
    /**
     * price is text, not a number. Any arithmetic, comparison or sorting requires the caller to
     * parse it first and to handle an unset or malformed value.
     */
    private String price;
    private String tax_type;
    private String type;
    private String url;

    public String getImg_code() {
        return img_code;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getParts_description() {
        return parts_description;
    }

    public String getParts_name() {
        return parts_name;
    }

    public String getParts_type() {
        return parts_type;
    }

    public String getPrice() {
        return price;
    }

    public String getTax_type() {
        return tax_type;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setImg_code(String img_code) {
        this.img_code = img_code;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }

    public void setParts_description(String parts_description) {
        this.parts_description = parts_description;
    }

    public void setParts_name(String parts_name) {
        this.parts_name = parts_name;
    }

    public void setParts_type(String parts_type) {
        this.parts_type = parts_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
