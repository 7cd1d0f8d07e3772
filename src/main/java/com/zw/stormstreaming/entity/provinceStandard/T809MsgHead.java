package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * T809 message head.
 */
@Data
public class T809MsgHead {
    private Integer msgID;// 业务数据类型，如0x1200、0x1400
    /**
     * Boxed, so it stays null when the source protocol is not set.
     */
    private Integer protocolType;// 来源协议类型
}
