package com.zw.stormstreaming.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Line fence built from the ordered vertex rows of LineQuery, with its width in metres and its
 * fence settings.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Line extends FenceSetting {
    private static final long serialVersionUID = 1L;
    /**
     * Vertices in sortOrder of the LineQuery rows; the list starts empty, not null.
     */
    private List<Point> points = new ArrayList<>();
    private Double wide;// 线宽（米）
}
