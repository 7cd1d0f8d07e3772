package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Driver-assistance or abnormal-driving warning attached to a T808 position; mediaInfo keeps the
 * attached media description as its JSON text.
 */
@Data
public class WarningInfo {
    /**
     * Every field is a boxed Integer, so an absent value stays null rather than becoming 0.
     */
    private Integer status;// 标志状态
    private Integer type;// 报警/事件类型
    private Integer level;// 报警级别
    private Integer fatigueLevel;// 疲劳程度
    private Integer reserveValue;// 预留
    private Integer roadMarkings;// 道路标志识别类型
    private Integer roadMarkingsData;// 道路标志识别数据
    private Integer mediaTotal;// 多媒体个数
    private String mediaInfo;// 多媒体信息
}
