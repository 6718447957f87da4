package com.valvizo.pvz2cthddev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not a test: its name does not end in Test). Runs the program under
 * Robolectric as Android would: launches the launcher activity, follows each screen the program
 * opens, prints each screen's visible text and saves a PNG of it under target/screens/.
 * -Dtaps=FILE: views to press, one a line: `id` clicks, `id=text` types, `back` presses Back,
 * `enter` presses the keyboard's action key; a view is found by its resource id name (or its
 * text) on the screen that shows it, waiting for that screen. `id=@code` types the last SMS or
 * captcha code the replacement server issued; a view that takes no click gets a touch down and up.
 * -Dengine.script=FILE: the engine's calls, one a line: `Driver Method args...` on the driver
 * objects the engine stand-in created (TWPurchase, TWGameAd, AndroidShareDriverManager,
 * AndroidViewContainerManager, AndroidAchievementDriverManager, AndroidAudioProxy,
 * AndroidMusicProxy) or on AndroidGameApp, AndroidSurfaceView, SexyAppFrameworkActivity and the
 * static TalkingGameHelper, the shown page's JavascriptInterface, the daemon's binder
 * IRemoteService, or a class named in full (its
 * static calls); `tap LINE` presses a view in between, `sleep MS` lets real time pass. Array
 * arguments: `[n]` for an empty one
 * of length n, else comma-separated values; ArrayList arguments: `[]`; interface arguments: a
 * callback that prints each call it gets; Service arguments: the running notification daemon;
 * Context arguments: the current activity.
 * -Dactivity=NAME starts that activity in place of the launcher; -Dlaunch.extra=KEY=VALUE,...
 * puts string extras on the launch intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** System.exit, turned into an exception so a run goes on. */
    static final class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
    }

    static void allowExit() {
        System.setSecurityManager(null);
    }

    static void exited(ExitException e) {
        System.out.println("start: " + e.getMessage() + " (the app asked to exit)");
    }

    /** Runs the app's queued work; a System.exit in it is printed, and the run goes on. */
    static void orExit(Runnable work) {
        try {
            work.run();
        } catch (ExitException e) {
            exited(e);
        }
    }

    /** Copies System.out (where the engine stand-in prints) while open; text() is what came. */
    static final class Capture implements AutoCloseable {
        private final PrintStream saved = System.out;
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Capture() {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    bytes.write(b);
                    saved.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    bytes.write(b, off, len);
                    saved.write(b, off, len);
                }
            }, true));
        }

        String text() {
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        @Override
        public void close() {
            System.setOut(saved);
        }
    }

    /** Lets the main looper and background work run until quiet (bounded). */
    static void quiet() {
        int idleRounds = 0;
        for (int i = 0; i < 60 && idleRounds < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idleRounds = shadowOf(Looper.getMainLooper()).isIdle() ? idleRounds + 1 : 0;
        }
    }

    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Each opened activity: the activity that started it and the intent it used. */
    private final java.util.Map<Activity, Object[]> startedBy = new java.util.HashMap<>();
    private String lastScreen = "";
    private String lastToast = null;
    private int screenCount = 0;
    private View lastTyped;
    private boolean pictures = false;
    /** The run whose current activity a script's Context argument gets. */
    private static Start running;
    /** Where the server log's codes not yet typed begin. */
    private static int codeFrom;

    @Test
    public void start() throws Exception {
        refuseExit();
        try {
            run();
        } finally {
            allowExit();
        }
    }

    private void run() throws Exception {
        List<String> taps = lines(System.getProperty("taps"));
        List<String> script = lines(System.getProperty("engine.script"));

        pictures = true;
        File[] old = new File("target/screens").listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        launch();
        tapWhatShows(taps);
        for (String line : script) {
            if (line.startsWith("sleep ")) {
                // time passing between the engine's calls (the device's clock and the real one),
                // e.g. past the pay call's 2-second guard
                long millis = Long.parseLong(line.substring(6).trim());
                Thread.sleep(millis);
                orExit(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)));
                follow();
                continue;
            }
            if (line.startsWith("tap ")) {
                taps.add(0, line.substring(4).trim());
                tapWhatShows(taps);
                continue;
            }
            // The engine's calls come seconds apart in a game; the ad SDK drops a call within 500 ms of the last.
            Thread.sleep(500);
            call(line);
            follow();
            tapWhatShows(taps);
        }
        for (String tap : taps) {
            System.out.println("tap " + tap + ": not on any screen");
        }
        System.out.println("start: done");
    }

    /** The host device: a mounted SD card, and a 3 s track for each media range the engine plays. */
    static void hostDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A device has an Android ID, and an installed app is signed.
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // (the SDK's Tools.getAndroidId reads it from the System table)
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Launches the launcher activity (-Dactivity=NAME: that activity) as Android's launcher would,
     * with the extras -Dlaunch.extra=KEY=VALUE,... names, and follows what it opens.
     */
    void launch() {
        running = this;
        codeFrom = (int) new File(System.getProperty("server.logfile", "")).length();
        hostDevice();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("activity", found.isEmpty() ? "" : found.get(0).activityInfo.name);
        if (name.isEmpty()) {
            System.out.println("start: no MAIN/LAUNCHER activity");
            return;
        }
        Intent launch = new Intent(main).setClassName(app, name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        for (String extra : System.getProperty("launch.extra", "").split(",")) {
            if (extra.indexOf('=') > 0) {
                launch.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        System.out.println("start: launching " + name + (launch.getExtras() == null ? "" : " " + launch.getExtras()));
        open(launch);
        follow();
    }

    /** Presses one tap line now, if the screen shows its view; then follows. */
    boolean tapNow(String line) {
        boolean done = tap(line);
        if (done) {
            follow();
        }
        return done;
    }

    private static List<String> lines(String file) throws Exception {
        List<String> out = new ArrayList<>();
        if (file == null || file.isEmpty()) {
            return out;
        }
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                out.add(line);
            }
        }
        return out;
    }

    // ---- screens ----------------------------------------------------------------------------

    /** Creates and shows the activity an intent names, as the system would. */
    void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen turns as the activity asks (the game is landscape).
            int orientation = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RuntimeEnvironment.setQualifiers("+land");
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                RuntimeEnvironment.setQualifiers("+port");
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            controllers.add(controller);
            controller.setup();
        } catch (ExitException e) {
            exited(e);
        } catch (Throwable e) {
            System.out.println("start: opening " + intent + " threw " + e);
            e.printStackTrace(System.out);
        }
    }

    /** Lets things run, opens each screen the program started, prints the screen when it changed. */
    void follow() {
        orExit(com.valvizo.util.DaemonHost::serve);
        for (int round = 0; round < 20; round++) {
            orExit(Start::quiet);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Intent resolved = new Intent(next);
            if (resolved.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info != null && RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
                    resolved.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            if (resolved.getComponent() == null || !resolved.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("start: the app opened " + next + " (outside the app)");
                continue;
            }
            System.out.println("start: the app opened " + resolved.getComponent().getClassName());
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : controllers) {
                    if (!c.get().isFinishing()) {
                        c.get().finish();
                    }
                }
            }
            Activity caller = current();
            open(resolved);
            if (caller != null && current() != caller) {
                startedBy.put(current(), new Object[]{caller, next});
            }
        }
        closeFinished();
        printScreen();
    }

    /**
     * Closes finished activities, handing each one's result on, until none is finishing (a result
     * can finish the activity it goes to), then resumes the top one, as the system does.
     */
    private void closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> c = finishing(); c != null; c = finishing()) {
            closed = true;
            controllers.remove(c);
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (ExitException e) {
                exited(e);
            } catch (Throwable e) {
                System.out.println("start: closing " + c.get().getClass().getSimpleName() + " threw " + e);
            }
            System.out.println("start: " + c.get().getClass().getSimpleName() + " finished");
            Object[] started = startedBy.remove(c.get());
            if (started != null && !((Activity) started[0]).isDestroyed()) {
                // its result goes back to the activity that started it for one, as the system does
                try {
                    shadowOf((Activity) started[0]).receiveResult((Intent) started[1],
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
            }
        }
        if (closed && !controllers.isEmpty()) {
            ActivityController<? extends Activity> top = controllers.get(controllers.size() - 1);
            try {
                top.restart().resume().windowFocusChanged(true);
            } catch (Throwable e) {
                System.out.println("start: returning to " + top.get().getClass().getSimpleName() + " threw " + e);
            }
        }
    }

    private ActivityController<? extends Activity> finishing() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                return c;
            }
        }
        return null;
    }

    Activity current() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The windows shown, bottom first: the current activity's, then dialogs and popups over it. */
    @SuppressWarnings("unchecked")
    List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity activity = current();
        if (activity == null) {
            return out;
        }
        View decor = activity.getWindow().getDecorView();
        out.add(decor);
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(instance))) {
                Activity owner = owner(root.getContext());
                if (root != decor && root.isShown() && (owner == null || owner == activity) && !(root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)) {
                    out.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("start: cannot list windows: " + e);
        }
        return out;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void printScreen() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        Activity activity = current();
        if (activity == null) {
            if (!lastScreen.isEmpty()) {
                System.out.println("=== no screen: the app has no activity left ===");
            }
            lastScreen = "";
            return;
        }
        StringBuilder text = new StringBuilder();
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            text.append(i == 0 ? "" : "  -- window over it --\n");
            describe(windows.get(i), text);
        }
        String screen = activity.getClass().getSimpleName() + "\n" + text;
        if (screen.equals(lastScreen)) {
            return;
        }
        lastScreen = screen;
        screenCount++;
        String name = String.format("%02d-%s", screenCount, activity.getClass().getSimpleName());
        System.out.println("=== screen " + screenCount + ": " + activity.getClass().getName() + " ===");
        System.out.print(text);
        if (!pictures) {
            return;
        }
        try {
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            Bitmap bitmap = picture(windows);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (picture: " + file.getPath() + ")");
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private static Bitmap picture(List<View> windows) {
        View base = windows.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        base.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            if (window.getWidth() <= 0 || window.getHeight() <= 0) {
                continue;
            }
            canvas.drawColor(0x99000000);
            int save = canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof WebView) {
            out.append("  [web page").append(id.isEmpty() ? "" : " " + id).append("] ")
                    .append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (view instanceof EditText || (text != null && text.length() > 0) || !id.isEmpty()) {
                out.append("  ");
                if (view instanceof EditText) {
                    out.append("[edit ").append(id).append("] ");
                } else if (!id.isEmpty()) {
                    out.append('[').append(id).append("] ");
                }
                out.append(text == null ? "" : text.toString().replace("\n", "\n    ")).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- taps -------------------------------------------------------------------------------

    /** Presses the taps in order while the screen shows what they name. */
    private void tapWhatShows(List<String> taps) {
        while (!taps.isEmpty()) {
            // a background request (HTTP) may still be bringing the screen that shows the view
            long until = System.currentTimeMillis() + 2000;
            boolean done = tapNow(taps.get(0));
            while (!done && System.currentTimeMillis() < until) {
                orExit(Start::quiet);
                done = tapNow(taps.get(0));
            }
            if (!done) {
                return;
            }
            taps.remove(0);
        }
    }

    private boolean tap(String line) {
        Activity activity = current();
        if (activity == null) {
            return false;
        }
        try {
            if (line.equals("back")) {
                System.out.println("tap: Back");
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return true;
            }
            if (line.equals("enter")) {
                View focus = activity.getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    focus = lastTyped;
                }
                if (!(focus instanceof EditText) || !focus.isShown()) {
                    return false;
                }
                int action = ((EditText) focus).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                System.out.println("tap: keyboard action key on " + idName(focus));
                ((EditText) focus).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                return true;
            }
            int eq = line.indexOf('=');
            String name = eq < 0 ? line : line.substring(0, eq);
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0; i--) {
                View view = find(windows.get(i), name);
                if (view == null) {
                    continue;
                }
                if (eq >= 0) {
                    String text = line.substring(eq + 1).equals("@code") ? lastCode() : line.substring(eq + 1);
                    System.out.println("tap: type \"" + text + "\" into " + name);
                    view.requestFocus();
                    ((TextView) view).setText(text);
                    lastTyped = view;
                } else if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    System.out.println("tap: choose " + name);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    View target = view;
                    while (!target.isClickable() && target.getParent() instanceof View) {
                        target = (View) target.getParent();
                    }
                    System.out.println("tap: " + (target.isClickable() ? "press " : "touch ") + name);
                    if (target.isClickable()) {
                        target.performClick();
                    } else {
                        // no click listener (e.g. an OnTouchListener): a finger's down and up
                        long now = android.os.SystemClock.uptimeMillis();
                        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                    }
                }
                return true;
            }
        } catch (ExitException e) {
            exited(e);
            return true;
        }
        return false;
    }

    /**
     * The last SMS or captcha code the replacement server issued in this run and not typed yet,
     * from its log; waits up to 3 s for the request that brings it.
     */
    private static String lastCode() {
        String code = "";
        try {
            for (int wait = 0; wait < 30 && code.isEmpty(); wait++) {
                Thread.sleep(100);
                String log = new String(Files.readAllBytes(Paths.get(System.getProperty("server.logfile"))), StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher found = java.util.regex.Pattern.compile(" code=(\\d+)").matcher(log).region(codeFrom, log.length());
                while (found.find()) {
                    code = found.group(1);
                    codeFrom = found.end();
                }
            }
        } catch (Exception e) {
            System.out.println("tap: no code from the server log: " + e);
        }
        return code;
    }

    /** A shown view with this resource id name, else a shown view with this text. */
    private static View find(View root, String name) {
        View byId = findById(root, name);
        return byId != null ? byId : findByText(root, name);
    }

    private static View findById(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && name.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- engine calls -----------------------------------------------------------------------

    /** The object (or, for static calls, the class) the engine calls by this name. */
    static Object driver(String name) throws ClassNotFoundException {
        SexyAppFrameworkActivity activity = SexyAppFrameworkActivity.instance();
        switch (name) {
            case "AndroidGameApp":
                return activity == null ? null : activity.getGameApp();
            case "AndroidSurfaceView":
                return activity == null ? null : activity.getSurfaceView();
            case "SexyAppFrameworkActivity":
            case "SexyAppActivity":
                return activity;
            case "ValviZoPushNotificationService":
                return com.valvizo.util.ValviZoPushNotificationService.Instance();
            case "DaemonHost":
                return com.valvizo.util.DaemonHost.class;
            case "IRemoteService":
                // the daemon's binder, as a client that binds to it gets it
                android.app.Service daemon = com.valvizo.util.DaemonHost.serve();
                return daemon == null ? null : com.valvizo.util.IRemoteService.Stub.asInterface(daemon.onBind(null));
            case "JavascriptInterface":
                // the object the in-game page calls, as its WebView exposes it
                WebView web = activity == null ? null : find(activity.getWindow().getDecorView(), WebView.class);
                return web == null ? null : shadowOf(web).getJavascriptInterface(name);
            default:
                if (name.indexOf('.') > 0) {
                    return Class.forName(name); // a class named in full: its static calls
                }
                Object driver = EngineDrivers.get(name);
                return driver != null ? driver : Class.forName("com.valvizo.pvz2cthddev." + name);
        }
    }

    /** The first view of this type in the tree, shown or not. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void call(String line) {
        List<String> words = split(line);
        System.out.println("script: " + line);
        if (words.size() < 2) {
            System.out.println("script: expected `Driver Method args...`");
            return;
        }
        try {
            Object result = invoke(words.get(0), words.get(1), words.subList(2, words.size()));
            System.out.println("script: " + words.get(0) + "." + words.get(1) + " returned " + result);
        } catch (ExitException e) {
            exited(e);
        } catch (Throwable e) {
            System.out.println("script: " + words.get(0) + "." + words.get(1) + " threw " + e);
        }
    }

    /** Calls Driver.Method with the words converted to its parameter types; prints array/list outputs. */
    static Object invoke(String driverName, String methodName, List<String> args) throws Throwable {
        Object target = driver(driverName);
        if (target == null) {
            throw new IllegalStateException(driverName + " does not exist (yet)");
        }
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = null;
        for (Class<?> c = cls; c != null && method == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterCount() == args.size()) {
                    method = m;
                    break;
                }
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(cls.getSimpleName() + "." + methodName + " with " + args.size() + " arguments");
        }
        method.setAccessible(true);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        Object result;
        try {
            result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && (values[i].getClass().isArray() || values[i] instanceof List)) {
                System.out.println("script:   argument " + (i + 1) + " now " + show(values[i]));
            }
        }
        return show(result);
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class) {
            return word.equals("null") ? null : word;
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type.isArray()) {
            if (word.startsWith("[") && word.endsWith("]")) {
                return Array.newInstance(type.getComponentType(), Integer.parseInt(word.substring(1, word.length() - 1)));
            }
            String[] parts = word.split(",");
            Object array = Array.newInstance(type.getComponentType(), parts.length);
            for (int i = 0; i < parts.length; i++) {
                Array.set(array, i, convert(parts[i], type.getComponentType()));
            }
            return array;
        } else if (type == ByteBuffer.class) {
            return ByteBuffer.allocateDirect(Integer.parseInt(word));
        } else if (List.class.isAssignableFrom(type)) {
            return new ArrayList<Object>();
        } else if (Activity.class.isAssignableFrom(type)) {
            return SexyAppFrameworkActivity.instance();
        } else if (type == Context.class) {
            return running == null || running.current() == null ? SexyAppFrameworkActivity.instance() : running.current();
        } else if (android.app.Service.class.isAssignableFrom(type)) {
            return com.valvizo.util.DaemonHost.serve();
        } else if (type.isInterface()) {
            // a callback: prints each call it gets
            return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                System.out.println("script:   callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : java.util.Arrays.deepToString(a)));
                return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        }
        throw new IllegalArgumentException("no conversion to " + type.getName());
    }

    private static String show(Object value) {
        if (value == null) {
            return "null";
        }
        if (value.getClass().isArray()) {
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                out.append(i == 0 ? "" : ", ").append(Array.get(value, i));
            }
            return out.append(']').toString();
        }
        return String.valueOf(value);
    }

    /** Words split on blanks; "double quotes" keep blanks. */
    private static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char ch : line.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(ch) && !quoted) {
                if (word != null) {
                    out.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(ch);
            }
        }
        if (word != null) {
            out.add(word.toString());
        }
        return out;
    }
}
