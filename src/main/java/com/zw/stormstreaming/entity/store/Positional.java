/*
 * Holds one stored vehicle position as a flat bean: Lombok's @Data generates a getter, setter,
 * equals, hashCode and toString over every field, so each field name fixes its accessor names.
 * Core position fields come first, then fixed slots for numbered sensors whose names end in One to
 * Five, each slot being a group of same-typed fields declared on one line. Most measured values
 * are text, while counts, flags and codes are Integer.
 */
package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Stored vehicle position record, keyed by vehicleId and vtime (epoch seconds); the sensor slots
 * are filled from the T808 attachments.
 */
@Data
public class Positional {
    private String id;
    private String vehicleId;
    private String vehicleType;
    private String plateNumber;
    private String deviceNumber;
    private String simCard;
    private String assignmentName;
    private String swiftNumber;// 流水号
    private Long vtime;// 定位时间（秒）
    private String uploadtime;// 上传时间（秒）
    private String latitude;
    /**
     * Spelled longtitude as in PositionalQuery and WorkHour, so its accessors are getLongtitude
     * and setLongtitude; renaming it changes them.
     */
    private String longtitude;
    private String originalLatitude;
    private String originalLongitude;
    private String height;// 高程
    private String speed;
    private String recorderSpeed;// 行驶记录仪速度
    private String angle;// 方向
    private String alarm;// 报警标志
    private String status;// 状态位
    private Integer locationType;
    private String gpsMile;// 里程
    private Double mileageSpeed;// 里程传感器速度
    private Double mileageTotal;// 里程传感器总里程
    private String satelliteNumber;
    private Integer signalStrength;
    /**
     * Kept as a Long so its bits can be read with ConverUtil.binaryWithOne, which takes a Long and
     * returns 0 for null.
     */
    private Long signalState;// 扩展车辆信号状态
    private String airConditionStatus;// 空调状态
    private Integer airCompStatus;// 空压机状态
    private Integer batteryElectricity;
    private String batteryVoltage;
    private String terminalVersion;
    // 油量传感器1/2
    private String adHeightOne, fuelTemOne, environmentTemOne, fuelAmountOne, fuelSpillOne, oilTankOne, oilHeightOne;
    /**
     * The Two slot repeats the One slot field for field; a further sensor needs the whole group
     * again with a new suffix.
     */
    private String adHeightTwo, fuelTemTwo, environmentTemTwo, fuelAmountTwo, fuelSpillTwo, oilTankTwo, oilHeightTwo;
    // 油耗传感器1/2
    private String totalOilwearOne, oiltankTemperatureOne, transientOilwearOne, totalTimeOne;
    private String totalOilwearTwo, oiltankTemperatureTwo, transientOilwearTwo, totalTimeTwo;
    // 温度传感器1-5：值、超时时长、高低温
    private Integer tempValueOne, tempTimeOne, tempHighLowOne;
    private Integer tempValueTwo, tempTimeTwo, tempHighLowTwo;
    private Integer tempValueThree, tempTimeThree, tempHighLowThree;
    private Integer tempValueFour, tempTimeFour, tempHighLowFour;
    private Integer tempValueFive, tempTimeFive, tempHighLowFive;
    // 湿度传感器1-4
    private Integer wetnessValueOne, wetnessTimeOne, wetnessHighLowOne;
    private Integer wetnessValueTwo, wetnessTimeTwo, wetnessHighLowTwo;
    private Integer wetnessValueThree, wetnessTimeThree, wetnessHighLowThree;
    private Integer wetnessValueFour, wetnessTimeFour, wetnessHighLowFour;
    private Integer ioOne, ioTwo, ioThree, ioFour;// IO信号0-3
    // 正反转（绞盘）
    private Integer winchStatus, winchOrientation, winchSpeed, winchTime, winchCounter, winchRotateTime;
    // 驾驶辅助报警
    private Integer driverStatus, driverType, driverLevel, driverReserveValue, driverMediaTotal;
    private String driverMediaInfo;
    private Integer roadMarkings, roadMarkingsData;
    // 异常驾驶行为报警
    private Integer abnormityStatus, abnormityType, abnormityLevel, abnormityFatigueTime, abnormityMediaTotal;
    private String abnormityMediaInfo;
}
