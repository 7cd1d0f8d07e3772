package com.zw.stormstreaming.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * A configured vehicle with its device, SIM card, groups and professionals (one row per vehicle,
 * names comma-joined); also parsed from a device JSON.
 */
@Data
public class VehicleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;// 车辆标识
    private String brand;// 车牌号
    private String vehicleType;// 车辆类型标识
    /**
     * Boxed, so it is null when no colour is set.
     */
    private Integer plateColor;
    private String vehiclet;// 车辆类型名称
    /**
     * Several names come in one string, for example "A,B"; split on commas to get each.
     */
    private String assignmentName;// 分组名，逗号分隔
    private String mobile;// SIM卡号
    private String professionalsName;// 从业人员名，逗号分隔
    private String deviceId;
    private String deviceNumber;
    private String vehicleTypeIcon;
    private String categoryIcon;
}
