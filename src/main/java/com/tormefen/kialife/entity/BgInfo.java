/*
 * Holds three string values named L, MA and S. Each is stored and returned exactly as set, with no
 * checks or defaults, so any value left unset reads back as null.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class BgInfo implements Serializable {
    private String L;
    private String MA;
    private String S;

    public String getL() {
        return L;
    }

    public String getMA() {
        return MA;
    }

    public String getS() {
        return S;
    }

    public void setL(String L) {
        this.L = L;
    }

    public void setMA(String MA) {
        this.MA = MA;
    }

    public void setS(String S) {
        this.S = S;
    }
}
