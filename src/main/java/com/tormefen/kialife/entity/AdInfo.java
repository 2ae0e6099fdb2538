/*
 * Holds three strings, an ad URL, a subtitle name and a title name. Each is stored and returned
 * exactly as given, with no checks, so any value left unset reads back as null.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class AdInfo implements Serializable {
    private String adUrl;
    private String subName;
    private String titleName;

    public String getAdUrl() {
        return adUrl;
    }

    public String getSubName() {
        return subName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
