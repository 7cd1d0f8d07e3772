package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * One device message as the bolts handle it: the description (device, vehicle, message id) and
 * the data (head and typed body).
 */
@Data
public class LocationMessage<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private LocationMessageDescription desc;// 消息描述
    /**
     * T is erased at runtime, so fastjson needs a TypeReference to parse the body typed.
     */
    private LocationMessageData<T> data;// 消息内容
}
