package com.xh.xhcore.common.config;

/**
 * Environment of the whole-link tracing: none, debug (test servers) or release.
 */
public enum WholeLinkEnvironment {
    NONE,
    DEBUG,
    RELEASE
}
