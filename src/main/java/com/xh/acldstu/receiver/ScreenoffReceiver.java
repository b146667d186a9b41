/*
 * Posts a new PauseListeningPlayerEvent on the default EventBus whenever this receiver gets a
 * broadcast, whatever the intent's action.
 */
package com.xh.acldstu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.eventbus.PauseListeningPlayerEvent;

import org.greenrobot.eventbus.EventBus;

public class ScreenoffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(6849);
        // The intent is not checked, so every broadcast this receiver is registered for produces
        // one event.
        EventBus.getDefault().post(new PauseListeningPlayerEvent());
        AppMethodBeat.o(6849);
    }
}
