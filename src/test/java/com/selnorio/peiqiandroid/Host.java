package com.selnorio.peiqiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import com.selnorio.peiqiandroid.service.SocketService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Android host does for the app under Robolectric: it runs the socket service and binds to it. */
final class Host {
    // Retrofit delivers callbacks on Android's main thread when the VM names itself Dalvik, as Android's does.
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    static SocketService socketService;
    static standin.GameServer server;
    static standin.SocketServer socket;

    /** Starts the socket stand-in once and points the app at it. */
    static standin.SocketServer socket() {
        if (socket == null) {
            socket = new standin.SocketServer().start();
            System.setProperty("peiqi.socket.host", "127.0.0.1");
            System.setProperty("peiqi.socket.port", String.valueOf(socket.getPort()));
        }
        return socket;
    }

    /** Starts the game-server stand-in once and points the app at it. */
    static standin.GameServer server() {
        if (server == null) {
            server = new standin.GameServer().start();
            System.setProperty("peiqi.host", server.getUrl());
            System.setProperty("peiqi.leela.host", server.getUrl() + "LeelaServer/");
            server.setGames(socket().getGames());
            // The share images' hosts are fixed names in the code; Java's proxy setting sends them here.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.getUrl()).getPort()));
        }
        return server;
    }

    /** The requests the app sends to WeChat from now on, kept by a WeChat API put in the SDK's place. */
    static java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> wechat() {
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.renlalix.base_lib.base.BApplication.Companion.setWxApi((com.tencent.mm.opensdk.openapi.IWXAPI) java.lang.reflect.Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {com.tencent.mm.opensdk.openapi.IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((com.tencent.mm.opensdk.modelbase.BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        return sent;
    }

    /** Clicks [share], waits for the request it sends to WeChat and gives the image it shares to the WeChat [scene]. */
    static com.tencent.mm.opensdk.modelmsg.WXImageObject sharedImage(android.view.View share, int scene) {
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = wechat();
        share.performClick();
        // The stand-in draws the first image of a run while its graphics start, which can take longer than one wait.
        for (int i = 0; i < 4 && sent.isEmpty(); i++) await(() -> !sent.isEmpty());
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = (com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0);
        org.junit.Assert.assertEquals(scene, req.scene);
        return (com.tencent.mm.opensdk.modelmsg.WXImageObject) req.message.mediaObject;
    }

    /**
     * The event bus outlives a test; the application and screens of earlier tests leave it here,
     * as they would when their process ends.
     */
    private static void forgetEarlierTests() {
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            java.util.Map<?, ?> subscribers = (java.util.Map<?, ?>) field.get(org.greenrobot.eventbus.EventBus.getDefault());
            for (Object subscriber : new java.util.ArrayList<>(subscribers.keySet())) {
                if (subscriber != RuntimeEnvironment.getApplication()) org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A user registered on the stand-in as the login screens would, and kept on this device as
     * logged in. Returns the user's record on the server.
     */
    static java.util.Map<String, Object> loggedIn(String phone, String name) {
        java.util.Map<String, Object> user = server().login(phone, name);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        gson.fromJson(gson.toJson(user), com.selnorio.peiqiandroid.model.UserBaseModel.class).save(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("PEIQI", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        return user;
    }

    /** Runs [steps] with the app pointed at a port of this machine where no server listens, as when the device is offline. */
    static void offline(Runnable steps) {
        String host = System.getProperty("peiqi.host");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("peiqi.host", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            steps.run();
        } finally {
            System.setProperty("peiqi.host", host);
        }
    }

    /** Runs the main looper until [done] holds, for at most five seconds of real time. */
    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int tests;

    /**
     * Creates SocketService and hands its binder to every bindService for it. The clock moves on
     * 10 s per test, so that no click counts as a double click of another test's.
     */
    static SocketService install() {
        // The crash reporter's handler ends the process on any uncaught exception; a test reports it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10L * ++tests));
        forgetEarlierTests();
        // The earlier test's service ends with its process, and with it its connection.
        if (socketService != null) socketService.onDestroy();
        for (int i = 0; i < 100 && socket().getConnections() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        int before = socket().getConnections();
        socketService = Robolectric.buildService(SocketService.class).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && socket.getConnections() == before; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SocketService.class), socketService.onBind(new android.content.Intent(RuntimeEnvironment.getApplication(), SocketService.class)));
        return socketService;
    }
}
