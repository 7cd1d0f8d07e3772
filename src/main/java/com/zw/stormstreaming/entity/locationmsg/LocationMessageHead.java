package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Message head: the message id and the device's SIM number.
 */
@Data
public class LocationMessageHead implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer msgID;// 消息id
    /**
     * Kept as text so leading zeros survive.
     */
    private String mobile;// 终端手机号
}
