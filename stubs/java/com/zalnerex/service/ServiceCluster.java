/*
 * Stand-in for the tablet platform SDK's ServiceCluster (the classroom box services found on the
 * network; no registry serves the SDK). No box is reachable on this host, so none is handed out.
 */
package com.zalnerex.service;

public class ServiceCluster {
}
