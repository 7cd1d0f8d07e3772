package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * One alarm parameter setting row: the value a vehicle has for the alarm type at pos; cached
 * under vid + pos.
 */
@Data
public class AlarmSetting {
    /**
     * Kept as text; parse it to the type the alarm parameter needs.
     */
    private String parameterValue;// 参数值
    private String vid;// 车辆标识
    private String pos;// 报警类型位
}
