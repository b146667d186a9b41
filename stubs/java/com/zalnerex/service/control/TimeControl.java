/*
 * Stand-in for the tablet platform SDK's TimeControl (a usage-time control rule; no registry
 * serves the SDK). No control is active on this host.
 */
package com.zalnerex.service.control;

public class TimeControl {
}
