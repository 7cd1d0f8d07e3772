package com.zw.stormstreaming.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Polygon fence built from the ordered vertex rows of PolygonQuery (or of one administration region), with its fence settings.
 */
@Data
public class Polygon implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Point> points = new ArrayList<>();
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
