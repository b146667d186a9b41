/*
 * Stand-in for the tablet platform SDK's CPVDApp (a platform app record; no registry serves the
 * SDK). CPVDAppData hands none out here, so it carries no data.
 */
package com.zalnerex.provider.core.db;

public class CPVDApp {
}
