/*
 * Holds one switch, allow_broadcast, stored as text rather than a boolean. Readers compare its
 * value and must handle null when it is unset.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * 消息推送开关
 */

public class BroadcastConfig implements Serializable {
    private String allow_broadcast;

    public String getAllow_broadcast() {
        return allow_broadcast;
    }

    public void setAllow_broadcast(String allow_broadcast) {
        this.allow_broadcast = allow_broadcast;
    }
}
