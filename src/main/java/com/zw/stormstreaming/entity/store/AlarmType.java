package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * An active alarm type row (zw_m_alarm_type): its name keyed by its pos code.
 */
@Data
public class AlarmType {
    private String name;// 报警名称
    /**
     * Lookup key for the name; compare it as text.
     */
    private String pos;// 报警编码
}
