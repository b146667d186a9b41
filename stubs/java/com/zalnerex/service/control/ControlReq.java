/*
 * Stand-in for the tablet platform SDK's ControlReq (a control check for one app; no registry
 * serves the SDK).
 */
package com.zalnerex.service.control;

import android.content.Context;

public class ControlReq {
    public ControlReq(Context context, String packageName) {
    }
}
