/*
 * Holds one message-box entry as nine String fields: id, type, time, title, subtitle, content,
 * subcontent, a read flag and an unread count. Each is stored unchanged, so an unset field reads
 * null.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

public class QueryMsgBox implements Serializable {

    /**
     * broadcast_datetime is kept as raw text, so sorting or grouping entries by time requires the
     * caller to parse it.
     */
    private String broadcast_datetime;
    private String broadcast_id;
    private String broadcast_type;
    private String content;
    /**
     * is_read is a String rather than a boolean, so the reader compares its text, and null means
     * the value was never set.
     */
    private String is_read;
    private String subcontent;
    private String subtitle;
    private String title;
    /**
     * un_read_count sits on each entry rather than on QueryMsgBoxResult, so every item in a list
     * carries its own copy. It is text and must be parsed before it is used as a number.
     */
    private String un_read_count;

    public String getBroadcast_datetime() {
        return broadcast_datetime;
    }

    public String getBroadcast_id() {
        return broadcast_id;
    }

    public String getBroadcast_type() {
        return broadcast_type;
    }

    public String getContent() {
        return content;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getSubcontent() {
        return subcontent;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUn_read_count() {
        return un_read_count;
    }

    public void setBroadcast_datetime(String broadcast_datetime) {
        this.broadcast_datetime = broadcast_datetime;
    }

    public void setBroadcast_id(String broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public void setBroadcast_type(String broadcast_type) {
        this.broadcast_type = broadcast_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setSubcontent(String subcontent) {
        this.subcontent = subcontent;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUn_read_count(String un_read_count) {
        this.un_read_count = un_read_count;
    }
}
