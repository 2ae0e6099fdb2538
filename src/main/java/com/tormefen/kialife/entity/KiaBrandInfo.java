/*
 * Holds the string fields of one activity entry behind getters with no setters; being
 * Serializable, an instance can be carried in an Intent or Bundle.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * One activity of queryActivityList. is_share "1" means the activity may be shared.
 */
public class KiaBrandInfo implements Serializable {
    private String id;
    private String is_share;
    private String main_img;
    private String subtitle;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getIs_share() {
        return is_share;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
