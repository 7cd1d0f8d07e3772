package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * Passenger-car settings of a device, published by the maintenance service on topic "shanxi".
 */
@Data
public class Passengercar {
    private String deviceId;// 终端id
    /**
     * A count held as text; parse it before comparing with passenger numbers.
     */
    private String passengercarover;// 核定载客数
    private String certificationID;// 驾驶员从业资格证号
}
