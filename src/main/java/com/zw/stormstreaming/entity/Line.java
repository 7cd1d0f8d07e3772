package com.zw.stormstreaming.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Line fence built from the ordered vertex rows of LineQuery, with its width in metres and its fence settings.
 */
@Data
public class Line implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Point> points = new ArrayList<>();
    private Double wide;// 线宽（米）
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
