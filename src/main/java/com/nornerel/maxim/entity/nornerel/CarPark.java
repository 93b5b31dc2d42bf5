/*
 * Holds one car park bay record: bay number, car plate, group id and name, level, remark and
 * status text, plus two integer ids. The eight-argument constructor sets everything except ID. The
 * empty constructor leaves all fields at their defaults, to be filled through setters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class structure. Adding, removing
 * or retyping a field can make previously serialized instances fail to load.
 */
public class CarPark implements Serializable {

    /**
     * This is separate from carParkId. No constructor sets it, so it reads 0 until setID is
     * called.
     */
    private int ID;
    private int carParkId;
    private String parkingNo;
    private String carPlateNo;
    private String groupId;
    private String groupName;
    private String carParkLevel;
    private String remark;
    private String status;

    /**
     * Seven of the parameters are String, so swapping two, such as parkingNo and carPlateNo, still
     * compiles and stores them as given.
     */
    public CarPark(int carParkId, String parkingNo, String carPlateNo, String groupId, String groupName, String carParkLevel, String remark, String status) {
        this.carParkId = carParkId;
        this.parkingNo = parkingNo;
        this.carPlateNo = carPlateNo;
        this.groupId = groupId;
        this.groupName = groupName;
        this.carParkLevel = carParkLevel;
        this.remark = remark;
        this.status = status;

    }

    /**
     * Leaves strings null and ints 0 until setters run.
     */
    public CarPark() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCarParkId() {
        return carParkId;
    }

    public void setCarParkId(int carParkId) {
        this.carParkId = carParkId;
    }

    public String getParkingNo() {
        return parkingNo;
    }

    public void setParkingNo(String parkingNo) {
        this.parkingNo = parkingNo;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCarParkLevel() {
        return carParkLevel;
    }

    public void setCarParkLevel(String carParkLevel) {
        this.carParkLevel = carParkLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
