/*
 * Serializable bean that carries nineteen String settings, each reached through its own getter and
 * setter pair. Nothing here validates, trims or derives values: a setter stores exactly what it is
 * given and the matching getter returns it, so every field stays null until it is set. The fields
 * are independent of one another, so they can be filled in any order or only partly.
 */
package com.tormefen.kialife.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel through Java serialization; every field is a
 * String, which is itself serializable, so no field needs special handling.
 */
public class UrlInfo implements Serializable {

    /**
     * Each field maps one-to-one onto a getter and setter whose names copy its spelling exactly,
     * including uneven casing such as carInfo beside carparts or serviceLocate beside
     * servicebooking, so anything that matches properties by name must use these spellings.
     */
    private String booking;
    private String carInfo;
    private String carparts;
    private String couponnotice;
    private String electricvehicle;
    private String facebook;
    private String gasStation;
    private String help;
    private String homepage;
    private String kiayoutube;
    private String news;
    private String parkingPlace;
    private String privacy;
    private String secondhand;
    private String serviceLocate;
    private String servicebooking;
    private String servicenotice;
    private String termToUse;
    private String testdrive;

    /**
     * Getters return the stored reference unchanged, so a field that was never set yields null and
     * callers should check before use.
     */
    public String getBooking() {
        return booking;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public String getCarparts() {
        return carparts;
    }

    public String getCouponnotice() {
        return couponnotice;
    }

    public String getElectricvehicle() {
        return electricvehicle;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getGasStation() {
        return gasStation;
    }

    public String getHelp() {
        return help;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getKiayoutube() {
        return kiayoutube;
    }

    public String getNews() {
        return news;
    }

    public String getParkingPlace() {
        return parkingPlace;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getSecondhand() {
        return secondhand;
    }

    public String getServiceLocate() {
        return serviceLocate;
    }

    public String getServicebooking() {
        return servicebooking;
    }

    public String getServicenotice() {
        return servicenotice;
    }

    public String getTermToUse() {
        return termToUse;
    }

    public String getTestdrive() {
        return testdrive;
    }

    /**
     * Setters accept null or empty strings and overwrite any earlier value; a later call simply
     * replaces the previous one.
     */
    public void setBooking(String booking) {
        this.booking = booking;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public void setCarparts(String carparts) {
        this.carparts = carparts;
    }

    public void setCouponnotice(String couponnotice) {
        this.couponnotice = couponnotice;
    }

    public void setElectricvehicle(String electricvehicle) {
        this.electricvehicle = electricvehicle;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setGasStation(String gasStation) {
        this.gasStation = gasStation;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setKiayoutube(String kiayoutube) {
        this.kiayoutube = kiayoutube;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setParkingPlace(String parkingPlace) {
        this.parkingPlace = parkingPlace;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setSecondhand(String secondhand) {
        this.secondhand = secondhand;
    }

    public void setServiceLocate(String serviceLocate) {
        this.serviceLocate = serviceLocate;
    }

    public void setServicebooking(String servicebooking) {
        this.servicebooking = servicebooking;
    }

    public void setServicenotice(String servicenotice) {
        this.servicenotice = servicenotice;
    }

    public void setTermToUse(String termToUse) {
        this.termToUse = termToUse;
    }

    public void setTestdrive(String testdrive) {
        this.testdrive = testdrive;
    }

}
