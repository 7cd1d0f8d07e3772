package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Stored alarm record. upsert 0 inserts a new alarm, 1 closes the open alarm of the same vehicle
 * and type (end time and location); also parsed from the JSON of message 180.
 */
@Data
public class Alarm {
    /**
     * Defaults to 0, so an alarm parsed without upsert is inserted.
     */
    private Integer upsert = 0;// 0新增 1更新结束时间和位置
    private String vehicleId;
    private String positionalId;// 位置记录标识
    private String swiftNumber;
    private String plateNumber;
    private String assignmentName;
    private String professionalsName;
    private Integer alarmType;
    private String description;
    /**
     * Joined as text with vehicleId, this forms the alarm row key.
     */
    private Long alarmStartTime;// 开始时间（秒）
    private String alarmStartLocation;// "经度,纬度"
    /**
     * Must be 0, not null, for updateAlarm to find the open alarm.
     */
    private Long alarmEndTime;// 结束时间（秒），0表示未结束
    private String alarmEndLocation;
    private String speed;
    private String recorderSpeed;
    private String height;
    private String fenceType;
    private String fenceName;
    private Integer pushType;// 1终端上传 2平台设置
    private Integer monitorType;// 0车 1人
    private Integer protocolType;
    private Integer status;// 处理状态
}
