package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * A rectangle fence (left-top and right-bottom corners) bound to one vehicle with its fence
 * settings; time bounds as in CircleForm.
 */
@Data
public class RectangleForm {
    private String rectangleId;
    private String name;
    private String type;
    private Double leftLongitude;
    private Double leftLatitude;
    private Double rightLongitude;
    private Double rightLatitude;
    private String description;
    private Integer maxSpeed;
    /**
     * Same alarmStatr* spelling and string format as CircleForm, not FenceSetting's names.
     */
    private String alarmStatrDate;
    private String alarmEndDate;
    private String alarmStatrTime;
    private String alarmEndTime;
    private Integer alarmInPlatform;
    private Integer alarmOutPlatform;
    private String fenceConfigId;
    private String fenceType;
    /**
     * Settings are plain fields here, not inherited from FenceSetting, so code written for
     * FenceSetting does not take rectangles.
     */
    private String vehicleId;
}
