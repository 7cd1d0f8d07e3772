package com.zw.stormstreaming.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * Stored alarm-handling record of one alarm of a monitored object; identified by vid, alarmType
 * and alarmStartTime. Times are epoch seconds, locations "longitude,latitude".
 */
@Data
public class AlarmHandle implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Together with alarmStartTime this forms the alarm_handle row key, joined as text.
     */
    private String vid;// 监控对象标识
    private Integer alarmType;// 报警编码（softwareFance）
    private Long alarmStartTime;
    /**
     * updateAlarmInfo writes this both to its column and into the stored JSON.
     */
    private Long alarmEndTime;
    private String alarmStartLocation;
    private String alarmEndLocation;
    private String plateNumber;// 车牌号或人员编号
    private String assignmentName;// 分组
    private String speed;
    /**
     * Boxed, so it stays null until it is set.
     */
    private Integer status;// 处理状态，0 未处理
    private String professionalsName;// 从业人员
    private String fenceType;// 围栏类型（圆、矩形、线……）
    private String fenceName;
    private Integer monitorType;// 0 车，1 人
    private Integer calStandard;
    private Integer speedType;
    private String description;// 报警类型名称
    private String swiftNumber;// 流水号
    private Integer protocolType;
    private Integer pushType;
}
