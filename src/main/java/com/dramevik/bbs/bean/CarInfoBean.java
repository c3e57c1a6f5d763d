/*
 * Plain holder for one vehicle entry: ten string fields with matching getters and setters and no
 * checks, so every field is null until set. Price and mileage are kept as text exactly as given,
 * with no unit handling or number parsing here.
 */
package com.dramevik.bbs.bean;

/**
 * 车辆信息（我的论坛消息列表的一项）
 */
public class CarInfoBean {
    /**
     * Year, price, mileage and phone are strings, so formatting and empty values pass through
     * unchanged to whatever displays them.
     */
    private String year;
    private String modelName;
    private String price;
    private String imageUrl;
    private String color;
    private String mileage;
    /**
     * The contact phone and dealer name sit beside the car fields; nothing here links or validates
     * them.
     */
    private String phone;
    private String location;
    private String dealerName;
    /**
     * Free-text description; no length limit is applied.
     */
    private String description;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
