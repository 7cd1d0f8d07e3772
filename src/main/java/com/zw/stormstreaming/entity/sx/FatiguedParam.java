/*
 * Serializable fatigue-tracking state; both start timestamps default to 0L and the flag to false,
 * but alarmStartTime starts null.
 */
package com.zw.stormstreaming.entity.sx;

import lombok.Data;

import java.io.Serializable;

@Data
public class FatiguedParam implements Serializable {
    // 用来记录开始时间
    private Long fistDate = 0L;

    // 记录是否处于疲劳驾驶报警
    private Boolean fatiguedFlag = false;

    //缓存车辆开始休息时间
    private Long restFistDate = 0L;

    //疲劳报警开始时间
    private Long alarmStartTime;
}
