package com.zw.stormstreaming.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Administrative-region fence: one polygon per region of the area, with the area's fence settings.
 */
@Data
public class Administration implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Polygon> polygons = new ArrayList<>();
    private String name;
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
