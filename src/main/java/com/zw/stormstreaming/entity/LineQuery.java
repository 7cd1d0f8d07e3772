package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * One vertex of a line or travel-line fence bound to one vehicle, carrying the fence settings;
 * travel lines also carry their start and end points. Rows come ordered by name and sortOrder.
 */
@Data
public class LineQuery {
    private String lineId;
    private String name;
    private String type;
    private String description;
    private Integer maxSpeed;
    private Integer sortOrder;
    private Double longitude;
    private Double latitude;
    private Double wide;// 线宽（路线偏移），米
    private Double startLongitude;
    private Double startLatitude;
    private Double endLongitude;
    private Double endLatitude;
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmStartDate;
    private String alarmEndDate;
    private String fenceConfigId;
    private Integer alarmInPlatform;
    private Integer alarmOutPlatform;
    private String fenceType;
    private String vehicleId;
}
