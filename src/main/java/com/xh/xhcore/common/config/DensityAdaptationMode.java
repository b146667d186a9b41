package com.xh.xhcore.common.config;

/**
 * Which screen side the density adaptation keeps to the design.
 */
public enum DensityAdaptationMode {
    ADAPTATION_MODE_WIDTH
}
