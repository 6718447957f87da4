package com.qualatec.twOfflineSdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Test helpers: wait for the main looper and background requests, and record what the engine
 * stand-in prints ("engine: ..." lines go through System.out).
 */
final class OfflineTestSupport {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static PrintStream original;

    private OfflineTestSupport() {
    }

    /** Starts recording System.out (still printed). */
    static synchronized void recordOutput() {
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (OUT) {
                        OUT.write(b);
                    }
                    original.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    synchronized (OUT) {
                        OUT.write(b, off, len);
                    }
                    original.write(b, off, len);
                }
            }, true, StandardCharsets.UTF_8));
        }
        synchronized (OUT) {
            OUT.reset();
        }
    }

    static String output() {
        synchronized (OUT) {
            return new String(OUT.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the text shows in the output, or the time is up. */
    static boolean waitFor(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (output().contains(text)) {
                return true;
            }
            idle();
        }
        return output().contains(text);
    }

    /** Runs the main looper until a condition holds, or the time is up. */
    static boolean waitUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The replacement server's log (its path is the test JVM's server.logfile). */
    static String serverLog() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("server.logfile"))),
                    StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** A device has an Android ID (the SDK's device id falls back to it). */
    static void setAndroidId(android.content.Context context) {
        android.provider.Settings.System.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** An installed app is always signed; Robolectric's package has no signature until given one. */
    static void signPackage(android.content.Context context) {
        android.content.pm.PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("3082010a0282010100c3")};
    }

    /** The game screen with consent stored, up to the end of the SDK's init. */
    static com.valvizo.pvz2cthddev.SexyAppActivity startGame() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.qualatec.twOfflineSdk.tools.Tools.storeData("isPrivacyAgreement", "1", app);
        signPackage(app);
        setAndroidId(app);
        recordOutput();
        com.valvizo.pvz2cthddev.SexyAppActivity game =
                org.robolectric.Robolectric.buildActivity(com.valvizo.pvz2cthddev.SexyAppActivity.class).setup().get();
        org.junit.Assert.assertTrue(output(), waitFor("engine: Native_SDKInitEnd 0", 20000));
        return game;
    }

    /** The newest showing dialog that holds the view id. */
    static android.app.Dialog dialogWith(String id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            android.view.View v = d.isShowing() ? d.findViewById(com.qualatec.twOfflineSdk.tools.Resource.getId(d.getContext(), id)) : null;
            if (v != null && v.isShown()) {
                return d;
            }
        }
        return null;
    }

    static android.app.Dialog waitForDialogWith(String id) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        org.junit.Assert.assertTrue("dialog with " + id, waitUntil(() -> (found[0] = dialogWith(id)) != null, 15000));
        return found[0];
    }

    /** The server behind the host name can't be reached (requests to it fail to connect) until restored. */
    static java.net.ProxySelector unreachable(String host) {
        java.net.ProxySelector original = java.net.ProxySelector.getDefault();
        java.net.Proxy closed = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 1));
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                return host.equals(uri.getHost()) ? java.util.Collections.singletonList(closed) : original.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
            }
        });
        return original;
    }

    /** System.exit turned into an exception. */
    static final class ExitException extends SecurityException {
        ExitException(int status) {
            super("System.exit(" + status + ")");
        }
    }

    static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    static void allowExit() {
        System.setSecurityManager(null);
    }
}
