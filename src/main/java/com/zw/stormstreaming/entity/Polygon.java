package com.zw.stormstreaming.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Polygon fence built from the ordered vertex rows of PolygonQuery (or of one administration
 * region), with its fence settings.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Polygon extends FenceSetting {
    private static final long serialVersionUID = 1L;
    /**
     * Vertices in sortOrder of the query rows; the list starts empty, not null.
     */
    private List<Point> points = new ArrayList<>();
}
