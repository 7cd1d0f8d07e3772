package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * One vertex of a polygon fence bound to one vehicle, carrying the fence settings; rows come
 * ordered by name and sortOrder.
 */
@Data
public class PolygonQuery {
    private String polygonId;
    private Integer sortOrder;// 顶点序号
    private Double longitude;
    private Double latitude;
    private String id;
    private String name;
    private String type;
    private String description;
    private Integer maxSpeed;
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmStartDate;
    private String alarmEndDate;
    private Integer alarmInPlatform;
    private Integer alarmOutPlatform;
    private String fenceConfigId;
    private String fenceType;
    private String vehicleId;
}
