package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * One vertex of an administrative-area fence bound to one vehicle; an area holds one polygon per
 * regionCount. Rows come ordered by name, regionCount and sortOrder.
 */
@Data
public class AdminiStrationQuery {
    private String id;// 区域（多边形）标识
    private Integer regionCount;// 区域内多边形序号
    private Integer sortOrder;
    private Double longitude;
    private Double latitude;
    private String name;
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmStartDate;
    private String alarmEndDate;
    private Integer maxSpeed;
    private Integer alarmInPlatform;
    private Integer alarmOutPlatform;
    private String fenceConfigId;
    private String fenceType;
    private String vehicleId;
}
