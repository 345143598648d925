package com.selnorio.peiqiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import com.selnorio.peiqiandroid.service.SocketService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Android host does for the app under Robolectric: it runs the socket service and binds to it. */
final class Host {
    static SocketService socketService;

    /** Creates SocketService and hands its binder to every bindService for it. */
    static SocketService install() {
        socketService = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SocketService.class), socketService.onBind(new android.content.Intent(RuntimeEnvironment.getApplication(), SocketService.class)));
        return socketService;
    }
}
