package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * A key point (spot) of a line fence with its arrive/leave window ("yyyy-MM-dd HH:mm:ss").
 */
@Data
public class Platform {
    private String id;
    private String lineId;
    private String name;// 关键点名称
    private Double longitude;
    private Double latitude;
    /**
     * Kept as text; parse it before comparing times.
     */
    private String arriveTime;// 到达时间
    private String leaveTime;// 离开时间
    private String fenceConfigId;
    private String fenceType;
    private String vehicleId;
}
