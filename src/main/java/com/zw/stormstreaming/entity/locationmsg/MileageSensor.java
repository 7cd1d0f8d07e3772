package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Mileage sensor reading; both values arrive as numbers and are kept as text.
 */
@Data
public class MileageSensor implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Text; parse it to a number before any arithmetic.
     */
    private String speed;// 传感器速度，km/h
    private String mileage;// 累计里程
}
