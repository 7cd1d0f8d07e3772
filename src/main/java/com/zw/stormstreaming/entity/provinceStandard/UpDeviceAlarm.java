package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * An alarm being built for the province platform; speed and topSpeed start at 0 because a cached
 * alarm is compared with the current speed.
 */
@Data
public class UpDeviceAlarm {
    private Integer alarmType;// 报警类型
    private String warnTimeBegin;// 开始时间 yyyy-MM-dd HH:mm:ss
    private String warnTimeEnd;// 结束时间
    private String driverIdNumber;// 驾驶员从业资格证号
    /**
     * Unit is 0.1 km/h: 65 km/h is stored as 650.
     */
    private Integer topSpeed = 0;// 最高速度，0.1km/h
    private Integer speed = 0;// 速度，0.1km/h
    private Integer speedLimit;// 限速
    private Integer overspeedRate;// 超速率，%
    /**
     * Unit is 1e-6 degrees: 30.5 degrees is stored as 30500000.
     */
    private Long beginLatitude;// 开始纬度，1e-6度
    /**
     * The "Longtitude" spelling is the JSON key; renaming the field changes the key.
     */
    private Long beginLongtitude;// 开始经度
    private Long endLatitude;// 结束纬度
    private Long endLongtitude;// 结束经度
    private String lineCardNumber;// 线路牌号
    private Integer abnormalType;// 异常类型
    private Integer allowNumber;// 核定人数
    private Integer actualNumber;// 实际人数
    private String videoFilename;// 视频文件名
}
