package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * A circle fence bound to one vehicle with its fence settings. The date range (alarmStatrTime /
 * alarmEndTime) and the daily window (alarmStatrDate / alarmEndDate) are "yyyy-MM-dd HH:mm:ss"
 * strings, as FenceRouterBolt.checkTime reads them.
 */
@Data
public class CircleForm {
    private String circleId;
    private Double longitude;// 圆心经度
    private Double latitude;// 圆心纬度
    private Double radius;// 半径，米
    private String name;
    private String type;
    private String description;
    private Integer maxSpeed;// 限速，km/h
    /**
     * These names are spelled alarmStatr*, unlike FenceSetting's alarmStart*, so copying by
     * property name between the two leaves these unset.
     */
    private String alarmStatrDate;
    private String alarmEndDate;
    private String alarmStatrTime;
    private String alarmEndTime;
    private Integer alarmInPlatform;// 1 进围栏报警给平台
    private Integer alarmOutPlatform;// 1 出围栏报警给平台
    private String fenceConfigId;
    private String fenceType;
    private String vehicleId;
}
