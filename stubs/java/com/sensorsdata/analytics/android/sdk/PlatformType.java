/*
 * Stand-in for the SensorsData analytics SDK (a private fork, not served by a registry): the
 * platform an app reports as.
 */
package com.sensorsdata.analytics.android.sdk;

public enum PlatformType {
    TEST,
    ZTY_PAD
}
