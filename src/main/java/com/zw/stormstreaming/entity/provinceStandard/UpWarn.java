package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * T809 alarm report body (0x1402 style, sent with data type 0x1042).
 */
@Data
public class UpWarn {
    private Integer warnSrc;// 报警信息来源
    private Integer warnType;// 报警类型
    private Long warnTime;// 报警时间
    private Integer infoId;// 信息id
    /**
     * Must equal infoContent's GBK byte count, in which each Chinese character counts 2.
     */
    private Integer infoLength;// 信息长度（GBK字节）
    private String infoContent;// 信息内容
}
