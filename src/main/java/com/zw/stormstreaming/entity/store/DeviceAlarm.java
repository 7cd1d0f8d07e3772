package com.zw.stormstreaming.entity.store;

import lombok.Data;

import java.io.Serializable;

/**
 * Last reported state (0 or 1) of each long-lasting alarm of one device, so a change can be told
 * apart as the start (0 to 1) or end (1 to 0) of an alarm.
 */
@Data
public class DeviceAlarm implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * int fields start at 0, so a fresh instance means no alarm is in progress.
     */
    private int speeding;// 超速
    private int fatigue;// 疲劳驾驶
    private int GNSSError;// GNSS模块故障
    private int GNSSCut;// GNSS天线未接或被剪断
    private int GNSSShort;// GNSS天线短路
    private int underVoltage;// 主电源欠压
    private int NC;// 主电源掉电
    private int LCDError;
    private int TTSError;
    private int cameraError;
    private int ICError;// 道路运输证IC卡模块故障
    private int speedingHerald;// 超速预警
    private int fatigueHerald;// 疲劳驾驶预警
    private int driveOvertime;// 当天累计驾驶超时
    private int stopOvertime;// 超时停车
    private int lineDeviate;// 路线偏离
    private int VSSError;
    private int oilError;// 油量异常
    private int stolen;// 被盗
    private int impactHerald;// 碰撞预警
    private int turnoverHerald;// 侧翻预警
    private int airCompStatus;// 空压机
    private int otherCellFailure;// 其他视频故障
    private int passengerCar;// 客车超员

    /** True while any of these alarms is in progress (its last state is not 0). */
    public boolean isAlarm() {
        // OR of the flags is non-zero exactly when some flag is non-zero; 0|1|0 gives 1. Any
        // non-zero value counts, not only 1. A new field must be added here, or its alarm is never
        // seen as in progress.
        return (speeding | fatigue | GNSSError | GNSSCut | GNSSShort | underVoltage | NC | LCDError | TTSError
                | cameraError | ICError | speedingHerald | fatigueHerald | driveOvertime | stopOvertime | lineDeviate
                | VSSError | oilError | stolen | impactHerald | turnoverHerald | airCompStatus | otherCellFailure
                | passengerCar) != 0;
    }
}
