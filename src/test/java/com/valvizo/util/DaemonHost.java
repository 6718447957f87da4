package com.valvizo.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Android's part for the notification daemon under Robolectric, which records service intents but
 * runs no service: it creates and starts ValviZoDaemonService for each intent the app started,
 * answers binds to it with its binder, waits for the worker's tick, and destroys the service once
 * it stopped itself. Used by the tests and by the start runner (call serve() after each engine
 * call; Tap(id) presses a notification).
 */
public final class DaemonHost {

    private static ServiceController<ValviZoDaemonService> controller;
    private static final Set<Integer> printed = new HashSet<>();

    private DaemonHost() {
    }

    /** Serves what the app asked since the last call, and prints the notifications posted since. */
    public static ValviZoDaemonService serve() {
        Application app = RuntimeEnvironment.getApplication();
        String action = app.getPackageName() + "_DAEMON_SERVICE";
        Intent started;
        while ((started = shadowOf(app).peekNextStartedService()) != null && action.equals(started.getAction())) {
            shadowOf(app).getNextStartedService();
            if (controller == null) {
                controller = Robolectric.buildService(ValviZoDaemonService.class, started).create();
                Intent bind = new Intent(action).setPackage(app.getPackageName());
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName(app, ValviZoDaemonService.class), controller.get().onBind(bind));
                System.out.println("daemon: started");
            }
            controller.withIntent(started).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        awaitWorker();
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            controller = null;
            System.out.println("daemon: stopped");
        }
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (Notification n : posted.getAllNotifications()) {
            if (printed.add(System.identityHashCode(n))) {
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return controller == null ? null : controller.get();
    }

    /** Waits (up to 10 s) until the worker has finished its tick and sleeps. */
    private static void awaitWorker() {
        ValviZoNotificationThread worker = ValviZoNotificationThread.m_sNotificationThread;
        try {
            for (int i = 0; i < 200 && worker != null && worker.isAlive()
                    && worker.getState() != Thread.State.TIMED_WAITING; i++) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Presses the posted notification with this id: its content intent goes off. */
    public static String Tap(int id) throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        if (n == null || n.contentIntent == null) {
            return "no notification " + id;
        }
        n.contentIntent.send();
        return "tapped " + n.extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    /** Forgets the daemon of an earlier test. */
    static void reset() {
        controller = null;
        printed.clear();
    }
}
