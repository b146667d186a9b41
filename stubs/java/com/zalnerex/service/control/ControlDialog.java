/*
 * Stand-in for the tablet platform SDK's ControlDialog (the notice shown when device or exam
 * control blocks the app; no registry serves the SDK). No control is active on this host, so it
 * is never shown; only its callback type is used.
 */
package com.zalnerex.service.control;

public class ControlDialog {
    public interface ControlCallBack {
        void onSure();

        void onExit();
    }
}
