package com.zw.stormstreaming.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One vertex of a line or travel-line fence bound to one vehicle, carrying the fence settings;
 * travel lines also carry their start and end points. Rows come ordered by name and sortOrder.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LineQuery extends FenceSetting {
    private String lineId;
    private String type;
    private String description;
    private Integer sortOrder;
    private Double longitude;
    private Double latitude;
    private Double wide;// 线宽（路线偏移），米
    private Double startLongitude;
    private Double startLatitude;
    /**
     * End point is set only for travel lines; on other rows it stays null.
     */
    private Double endLongitude;
    private Double endLatitude;
}
