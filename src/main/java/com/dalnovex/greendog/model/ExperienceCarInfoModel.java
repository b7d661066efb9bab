/*
 * Holds the car details of an experience entry: purchase date, province and city, price, drive
 * habit, mileage, and the maintain and repair integers. Number fields start at 0 and object fields
 * at null until set. It is Serializable, so serializing it also serializes the nested province,
 * city and drive-habit beans whenever they are set.
 */
package com.dalnovex.greendog.model;

import java.io.Serializable;

public class ExperienceCarInfoModel implements Serializable {

    private String buyDate;
    private ProvinceCityModel.ProvinceBean buyProvince;
    private ProvinceCityModel.ProvinceBean.CityBean buyCity;
    private float carPrice;
    private DriveHabitModel.DriveHabitBean driveHabit;
    private float mileage;

    private int maintain;
    private int repair;

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public ProvinceCityModel.ProvinceBean getBuyProvince() {
        return buyProvince;
    }

    public void setBuyProvince(ProvinceCityModel.ProvinceBean buyProvince) {
        this.buyProvince = buyProvince;
    }

    public ProvinceCityModel.ProvinceBean.CityBean getBuyCity() {
        return buyCity;
    }

    public void setBuyCity(ProvinceCityModel.ProvinceBean.CityBean buyCity) {
        this.buyCity = buyCity;
    }

    public float getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(float carPrice) {
        this.carPrice = carPrice;
    }

    public DriveHabitModel.DriveHabitBean getDriveHabit() {
        return driveHabit;
    }

    public void setDriveHabit(DriveHabitModel.DriveHabitBean driveHabit) {
        this.driveHabit = driveHabit;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getMaintain() {
        return maintain;
    }

    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    /**
     * Builds a new province bean from the id and title and replaces the stored one, rather than
     * changing the bean already held.
     */
    public void setBuyProvince(String id, String title) {
        ProvinceCityModel.ProvinceBean bean = new ProvinceCityModel.ProvinceBean();
        bean.setId(id);
        bean.setTitle(title);

        this.buyProvince = bean;
    }

    /**
     * Like the province overload: a new city bean replaces the current one.
     */
    public void setBuyCity(String id, String title) {
        ProvinceCityModel.ProvinceBean.CityBean bean = new ProvinceCityModel.ProvinceBean.CityBean();
        bean.setId(id);
        bean.setTitle(title);

        this.buyCity = bean;
    }

    /**
     * A new drive-habit bean built from the id and title replaces the current one.
     */
    public void setDriveHabit(String id, String title) {
        DriveHabitModel.DriveHabitBean bean = new DriveHabitModel.DriveHabitBean();
        bean.setId(id);
        bean.setTitle(title);

        this.driveHabit = bean;
    }
}
