package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * A stored position row as read back for queries.
 */
@Data
public class PositionalQuery {
    private String vehicleId;
    private Long vtime;// 定位时间（秒）
    /**
     * This is spelled longtitude, as in Positional and WorkHour.
     */
    private String longtitude;
    private String latitude;
}
