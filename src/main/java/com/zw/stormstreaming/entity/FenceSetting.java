package com.zw.stormstreaming.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Settings of one fence configuration of one vehicle, shared by the vertex rows of polygon, line
 * and administration fences and by the shapes built from them.
 */
@Data
public abstract class FenceSetting implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private Integer maxSpeed;// 限速
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmStartDate;
    private String alarmEndDate;
    private Integer alarmInPlatform;// 进围栏报警推送平台
    private Integer alarmOutPlatform;// 出围栏报警推送平台
    /**
     * Subclasses use callSuper = true, so two shapes with equal points but different settings are
     * not equal.
     */
    private String fenceConfigId;
    private String fenceType;
    private String vehicleId;
}
