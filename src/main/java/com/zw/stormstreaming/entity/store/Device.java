package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * The device and the monitored vehicle it is bound to, parsed from ZMQMessage.deviceStr.
 */
@Data
public class Device {
    private String deviceId;// 终端标识
    private String IMEI;// 终端号
    private String mobile;// SIM卡号
    private String vehicleId;// 车辆标识
    private String plateLicense;// 车牌号
    /**
     * Reported to the 809 platform in place of plateLicense; the two may differ.
     */
    private String vehicleNumber;// 车辆编号（809上报车牌）
    private String vehicleType;// 车辆类型标识
    private String assignmentName;// 分组名
    private String professionalName;// 从业人员名
}
