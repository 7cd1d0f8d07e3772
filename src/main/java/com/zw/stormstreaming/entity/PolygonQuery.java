package com.zw.stormstreaming.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One vertex of a polygon fence bound to one vehicle, carrying the fence settings; rows come
 * ordered by name and sortOrder.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PolygonQuery extends FenceSetting {
    private String polygonId;
    private Integer sortOrder;// 顶点序号
    /**
     * Degrees; each vertex becomes a Point with the same longitude and latitude.
     */
    private Double longitude;
    private Double latitude;
    private String id;
    private String type;
    private String description;
}
