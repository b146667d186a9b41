package com.xh.xhcore.common.statistic.strategy;

/**
 * Settings of the statistic (bury point) reporting of an app.
 */
public interface IBuryConfig {
}
