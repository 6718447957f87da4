/*
 * Record of a user's position, phone and carrier, built through setters and sent as JSON or
 * encrypted JSON through BaseVo.
 */
package com.qualatec.sdk.vo;

import java.math.BigDecimal;

/**
 * 用户属性(位置、手机号、运营商)记录
 */
public class RecordUserAttr extends BaseVo {

    /**
     * Primitive, so an unset userId is sent as 0, while the other fields are dropped from the JSON
     * when null.
     */
    private long userId;
    private String phone;
    /**
     * The coordinates are written as JSON numbers in the BigDecimal's own decimal form, with no
     * conversion to double in this class.
     */
    private BigDecimal longitude;
    private BigDecimal latitude;
    private String carrier;
    private String country;
    private String city;
    private String province;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
