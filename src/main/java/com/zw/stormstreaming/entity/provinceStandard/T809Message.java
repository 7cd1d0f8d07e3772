package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * A T809 message sent to the T809 forwarder as JSON.
 */
@Data
public class T809Message {
    private T809MsgHead msgHead;// 消息头
    /**
     * msgHead.msgID together with msgBody.dataType selects the business and sub-business type.
     */
    private MainVehicleInfo msgBody;// 消息体
}
