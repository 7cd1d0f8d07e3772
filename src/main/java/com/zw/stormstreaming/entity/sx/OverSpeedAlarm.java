package com.zw.stormstreaming.entity.sx;

import lombok.Data;

/**
 * Every threshold defaults to zero, so an unset field reads as zero rather than null.
 */
@Data
public class OverSpeedAlarm {
    private Integer calStandard = 0;// 计算标准
    private Integer topSpeed = 0;// 车辆最高时速
    private Integer speedDValue = 0;// 车辆时速与道路限速容错值，单位km/h
    private Integer nightPercent = 0;// 车辆夜间行驶占比
    private Integer countySpeed = 0;// 城区行驶速度， 单位：km/h
    private Integer provinceSpeed = 0;// 省道行驶速度， 单位：km/h
    private Integer nationalSpeed = 0;// 国道行驶速度， 单位：km/h
    private Integer highWaySpeed = 0;// 高速公路行驶速度， 单位：km/h
    private Integer otherSpeed = 0;// 其他道路行驶速度， 单位：km/h



}
