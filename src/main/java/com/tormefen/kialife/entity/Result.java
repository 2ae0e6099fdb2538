/*
 * Three string fields behind getters with no setters; Serializable, so a parsed reply can be put
 * into an Intent or Bundle.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * The envelope every backend reply shares; RemoteApi.handleResult reads only these three fields.
 */
public class Result implements Serializable {
    private String code;
    private String message;
    private String status;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
