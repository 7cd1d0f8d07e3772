package com.zw.stormstreaming.entity.provinceStandard;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * T809 vehicle position.
 */
@Data
public class VehicleGps {
    private Integer excrypt;// 0:未加密 1:加密
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private Integer second;
    @JSONField(name = "GPSTime")
    private String GPSTime;// 定位时间 yyyy-M-d H:m:s
    /**
     * 1e-6 degrees: 116.4 degrees is stored as 116400000.
     */
    private Long lat;// 纬度，1e-6度
    private Long lon;// 经度，1e-6度
    private Integer vec1;// 行驶速度
    private Integer vec2;// 行驶记录仪速度
    private Integer vec3;// 里程
    private Integer direction;// 方向
    private Integer altitude;// 海拔，米
    private Integer state;// 状态
    private Integer alarm;// 报警标志
}
