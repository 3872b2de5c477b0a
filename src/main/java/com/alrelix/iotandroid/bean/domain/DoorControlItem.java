/*
 * Mutable record with id, device-details id, control number and name, product id and state, each
 * set and read through a plain setter and getter.
 */
package com.alrelix.iotandroid.bean.domain;

public class DoorControlItem {

    /**
     * All fields are boxed types, so each starts null and getters return null until set; unboxing
     * a getter result into a primitive before it is set throws NullPointerException.
     */
    private Long id;
    private Long deviceDetailsId;
    private Integer controlNum;
    private String controlName;
    private Integer productId;
    private Integer state;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlName() {
        return controlName;
    }

    public Integer getControlNum() {
        return controlNum;
    }

    public void setControlNum(Integer controlNum) {
        this.controlNum = controlNum;
    }

    public void setDeviceDetailsId(Long deviceDetailsId) {
        this.deviceDetailsId = deviceDetailsId;
    }

    public Long getDeviceDetailsId() {
        return deviceDetailsId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }
}
