package com.zw.stormstreaming.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One vertex of a fence shape, or a vehicle position, in degrees.
 */
@Data
@AllArgsConstructor
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so a missing coordinate is null rather than 0.
     */
    private Double longitude;
    private Double latitude;
}
