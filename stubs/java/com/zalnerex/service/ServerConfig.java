/*
 * Stand-in for the tablet platform SDK's ServerConfig (addresses of the platform's own services;
 * no registry serves the SDK). This host runs none of them.
 */
package com.zalnerex.service;

public final class ServerConfig {
    private static final ServerConfig CONFIG = new ServerConfig();

    private ServerConfig() {
    }

    /** The address of one platform service; none is set here. */
    public static class ServiceConfig {
    }

    public static ServerConfig getConfig() {
        return CONFIG;
    }

    public ServiceConfig platformServiceConfig() {
        return new ServiceConfig();
    }
}
