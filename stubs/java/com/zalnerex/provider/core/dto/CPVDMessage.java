/*
 * Stand-in for the tablet platform SDK's CPVDMessage (an app's message summary on the launcher;
 * no registry serves the SDK).
 */
package com.zalnerex.provider.core.dto;

public class CPVDMessage {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }
}
