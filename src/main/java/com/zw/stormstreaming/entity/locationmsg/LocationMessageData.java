package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Head and body of a location message; the body is usually a LocationMessageBody.
 */
@Data
public class LocationMessageData<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private LocationMessageHead msgHead;// 消息头
    /**
     * Check T before casting; the body is not always a LocationMessageBody.
     */
    private T msgBody;// 消息体
}
