package com.zw.stormstreaming.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One vertex of an administrative-area fence bound to one vehicle; an area holds one polygon per
 * regionCount. Rows come ordered by name, regionCount and sortOrder.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdminiStrationQuery extends FenceSetting {
    private String id;// 区域（多边形）标识
    /**
     * Vertices with the same regionCount form one polygon, ordered by sortOrder.
     */
    private Integer regionCount;// 区域内多边形序号
    private Integer sortOrder;
    private Double longitude;
    private Double latitude;
}
