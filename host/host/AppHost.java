/*
 * Runs an Android app inside Robolectric from a script of steps, one step per line. The run method
 * reads the lines and step runs each one and prints the result, while run(String) sends each step
 * to its own method. After every step, advance and settle run alarms, the main looper, frames and
 * draws until the app is quiet. Meanwhile follow turns each activity or service the app started or
 * finished into a back stack of Entry records and a map of running ServiceControllers. The top of
 * that stack decides what print, find and screenshot see. The framesUntil field, shared by step,
 * advance and frame, limits how far frames may move device time.
 */
package host;

import static java.lang.System.out;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/**
 * The start (README "Start", ./start): runs the app under Robolectric as a device would, steps from the
 * file -Dhost.script names, and prints the front screen after each. Not a test: surefire runs it only when
 * -Dtest=AppHost names it. The app's classes (all its packages) and ExoPlayer's are instrumented so that their clocks
 * follow the device clock that `wait` moves; frames move it too, at most about a second a step (frame()). Media
 * sessions, media browser services and audio output: MediaSessionHost, AudioTrackHost.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"app.", "com.selvirel.", "common.", "unnamed.", "com.google.android.exoplayer2."},
        shadows = {MediaSessionHost.class, MediaSessionHost.RealController.class, AudioTrackHost.class})
public class AppHost {

    /** Before the sandbox and the Application: the music-server stand-in and the properties the app reads. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * Runs while the runner is being built, before the Application exists, so the properties
         * set here are already in place when the app reads them. Without host.script nothing is
         * started, which matches run, where the same missing property skips the whole method.
         */
        public Runner(Class<?> c) throws Exception {
            super(c);
            if (System.getProperty("host.script") == null) return;
            try {
                // The server class is looked up by name, so the host builds without it; if the
                // class is missing, only a note is printed and music.server.url stays unset.
                Class<?> s = Class.forName("stubs.musicserver.MusicServer");
                Object server = s.getConstructor().newInstance();
                s.getMethod("start", int.class).invoke(server, 0);
                System.setProperty("music.server.url", "http://127.0.0.1:" + s.getMethod("getPort").invoke(server) + "/");
                out.println("(music server at " + System.getProperty("music.server.url") + ")");
            } catch (ClassNotFoundException absent) {
                out.println("(no music-server stand-in)");
            }
            // The path is relative to the JVM's working directory, and remote.config.file is only
            // set when that file exists.
            File config = new File("host/remote-config.json");
            if (config.exists()) System.setProperty("remote.config.file", config.getAbsolutePath());
        }
    }

    /**
     * The device's media store: its audio is the WAV files in the device's music folder, which starts with
     * host/music's. Queries list them (id, title from the file name, artist, duration from the WAV header,
     * path); a delete by path deletes the file.
     */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Both seeding and every query go through this folder, so files the app deletes are gone
         * for the rest of the run.
         */
        public static File folder() { return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC); }

        /**
         * Must run inside the sandbox, because the folder comes from Environment. Every file in
         * host/music is copied, including non-WAV files that songs() then ignores, and Files.copy
         * throws if a file of that name is already there. Registering under the media store
         * authority sends the app's resolver queries and deletes to this provider.
         */
        public static void start() throws IOException {
            folder().mkdirs();
            File[] seed = new File("host/music").listFiles();
            for (File f : seed == null ? new File[0] : seed) Files.copy(f.toPath(), new File(folder(), f.getName()).toPath());
            Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        }

        /**
         * Sorting by path keeps the row order the same from run to run, and a missing folder gives
         * an empty array instead of null.
         */
        private static File[] songs() {
            File[] files = folder().listFiles((d, name) -> name.endsWith(".wav"));
            if (files == null) return new File[0];
            Arrays.sort(files);
            return files;
        }

        /**
         * There is nothing to load: each query lists the folder afresh.
         */
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection, only the id and path columns are filled. Each requested column
            // goes through column, and a column name it doesn't know is null in every row.
            String[] columns = projection != null ? projection : new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : songs()) {
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) row[k] = column(columns[k], f);
                c.addRow(row);
            }
            return c;
        }

        private static Object column(String name, File f) {
            switch (name) {
                // The id is the hash of the file name masked to its low 24 bits, so it is never
                // negative and is the same for a given file name on every run.
                case MediaStore.Audio.Media._ID: return (long) f.getName().hashCode() & 0xffffffL;
                // Drops the last four characters, which are the ".wav" that songs() requires:
                // "Song A.wav" gives "Song A".
                case MediaStore.Audio.Media.TITLE: return f.getName().substring(0, f.getName().length() - 4);
                case MediaStore.Audio.Media.ARTIST: return MediaStore.UNKNOWN_STRING;
                case MediaStore.Audio.Media.DATA: return f.getPath();
                case MediaStore.Audio.Media.DURATION:
                    // Reads the little-endian int at byte 28 as bytes per second (reverseBytes is
                    // needed because DataInputStream reads big-endian) and counts everything after
                    // the first 44 bytes as audio. For example, a 1,764,044-byte file at 176,400
                    // bytes a second gives 1,764,000 * 1000 / 176,400 = 10,000 ms. A rate of zero
                    // or less, or a read error, gives 0.
                    try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                        in.skipBytes(28);
                        int byteRate = Integer.reverseBytes(in.readInt());
                        return byteRate <= 0 ? 0L : (f.length() - 44) * 1000 / byteRate;
                    } catch (IOException e) { return 0L; }
                default: return null;
            }
        }

        /**
         * Only the selection arguments are used: every song whose path equals one of them is
         * deleted, and the count is of files actually removed. The URI and the selection string
         * are ignored, and null arguments delete nothing.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (File f : songs()) if (args != null && Arrays.asList(args).contains(f.getPath()) && f.delete()) n++;
            return n;
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts and updates change nothing: insert returns no URI and update reports zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A screen of the back stack: a built activity, or (c null) a screen outside the app. */
    private record Entry(ActivityController<? extends Activity> c, Intent intent, Entry caller, int requestCode) { }

    /** A step the host can't do: told without a stack trace. */
    private static class Refused extends RuntimeException { Refused(String m) { super(m); } }

    // A step body may throw any exception; step catches them all, so one failing line never ends
    // the script.
    private interface Step { void run() throws Exception; }

    // The extras a permission request intent carries and its result must carry back: the names the
    // app asked for and, in the same order, their grant results.
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private final Application app = RuntimeEnvironment.getApplication();
    // The shadow application records every start and stop of an activity or service; follow
    // consumes those records.
    private final ShadowApplication sApp = shadowOf(app);
    // The back stack, bottom first, and front() is its last element. An entry with a null
    // controller is a screen outside the app, and that includes the permission dialog.
    private final List<Entry> stack = new ArrayList<>();
    // Running services keyed by class name, so starting the same service again reuses its
    // controller and only runs startCommand again.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Every notification already printed, so print reports each one only once; latest is the
    // newest of them and is the one the notification step taps.
    private final Set<Notification> notified = new HashSet<>();
    private Notification latest;
    // A drawing surface reused by settle; frame(View) replaces it only when the window size
    // changes.
    private Bitmap frame;
    // startId counts up across all service starts; toasts is the toast count last printed, so only
    // a new toast gets printed.
    private int startId, toasts;
    /** Device time (uptime) until which frames may move the clock: a second into a step, a `wait`'s end. */
    private long framesUntil;

    @Test
    public void run() throws Exception {
        // When host.activity is set, it names the first activity, started just as the start step
        // would start it; when it is empty, the manifest's launcher activity is used.
        String script = System.getProperty("host.script"), first = System.getProperty("host.activity", "");
        // Without a script the method ends as a skipped test, not a failed one.
        Assume.assumeNotNull(script);
        // The device's wall clock starts at the real time, so dates shown by the app are current;
        // uptime and elapsed time still follow Robolectric's clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A paused Choreographer's vsync goes to the first display receiver that listens: the main thread's is made
        // before ExoPlayer's (the service's player), so that the screens get their frames.
        Choreographer.getInstance();
        // While paused, the Choreographer gives no frame until frame() moves the clock to its
        // vsync time, so frames only arrive as device time is allowed to pass.
        ShadowChoreographer.setPaused(true);
        // The browser services are built and registered before the first screen starts, so a
        // bindService call made from its onCreate already finds a binder.
        MediaSessionHost.bindBrowserServices(app);
        MediaStoreHost.start();
        if (first.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) throw new IllegalStateException("The manifest names no launcher activity: name one (./start -a CLASS)");
            // The flag is needed because the start comes from the Application rather than an
            // activity; follow then sees the started intent and builds the screen.
            step(() -> app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } else {
            step(() -> run("start " + first));
        }
        try (BufferedReader in = new BufferedReader(new FileReader(script))) {
            // A line reading "quit" ends the script early; blank lines and lines starting with #
            // are skipped and not echoed.
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                String l = line.trim();
                if (l.isEmpty() || l.startsWith("#")) continue;
                out.println("> " + l);
                step(() -> run(l));
            }
        }
    }

    // Each step gets a frame budget of one second of device time from now. After the body runs,
    // advance(0) fires any alarm already due and lets the app's reaction finish. The screen is
    // printed even when the step fails, so the output shows the state after every line.
    private void step(Step s) {
        try {
            framesUntil = SystemClock.uptimeMillis() + 1000;
            s.run();
            advance(0);
        } catch (Refused e) {
            // A refused step prints only its message; any other throwable also prints its stack
            // trace.
            out.println("! " + e.getMessage());
        } catch (Throwable e) {
            out.println("! " + e);
            e.printStackTrace();
        }
        print();
        out.flush();
    }

    private void run(String line) throws Exception {
        // The line is split into at most three words: w[0] is the step and arg is everything after
        // it, trimmed. The type step uses w[1] as the view and w[2] as the text, which may contain
        // spaces, so "type search hello there" puts "hello there" into the view named search.
        String[] w = line.split("\\s+", 3);
        String arg = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "tap": case "longtap": click(find(arg), w[0].equals("longtap")); break;
            case "type": {
                EditText e = (EditText) find(w[1]);
                e.requestFocus();
                // A type step with no text clears the field; setSelection puts the cursor at the
                // end, as typing would.
                e.setText(w.length > 2 ? w[2] : "");
                e.setSelection(e.length());
                break;
            }
            case "ime": {
                TextView t = (TextView) find(arg);
                // The view's own IME action, such as IME_ACTION_SEARCH, is sent; when the view has
                // none or it is unspecified, DONE is sent instead.
                int action = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                t.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
                break;
            }
            case "back": back(); break;
            // Seconds may be fractional: "wait 1.5" advances 1500 ms.
            case "wait": advance((long) (Double.parseDouble(arg) * 1000)); break;
            // A relative path is resolved against host.cwd, or against the current directory when
            // that property is unset.
            case "screenshot": screenshot(new File(arg).isAbsolute() ? new File(arg) : new File(System.getProperty("host.cwd", "."), arg)); break;
            case "grant": case "deny": answer(arg, w[0].equals("grant")); break;
            // The whole line is split again so that each key=value extra is a separate word.
            case "start": start(line.split("\\s+")); break;
            case "broadcast": app.sendBroadcast(new Intent(arg)); break;
            case "notification": openNotification(); break;
            case "network": network(arg); break;
            default: throw new Refused("unknown step: " + line);
        }
    }

    // ---- steps

    /** start CLASS [key=value ...]: values that look like ints or booleans go in as such. */
    private void start(String[] w) {
        // A class name starting with "." is relative to the app's package. Every later word must
        // contain "=", or indexOf returns -1 and the step fails. Values of one to nine digits,
        // with an optional minus sign, become ints, which can never overflow; true and false
        // become booleans; anything else stays a string.
        Intent i = new Intent().setClassName(app, w[1].startsWith(".") ? app.getPackageName() + w[1] : w[1]);
        for (int k = 2; k < w.length; k++) {
            String key = w[k].substring(0, w[k].indexOf('=')), v = w[k].substring(key.length() + 1);
            if (v.matches("-?\\d{1,9}")) i.putExtra(key, Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false")) i.putExtra(key, Boolean.parseBoolean(v));
            else i.putExtra(key, v);
        }
        // The intent is started from the front activity when there is one, and from the
        // Application with NEW_TASK otherwise; follow picks it up either way. With the permission
        // dialog on top, frontActivity returns the activity under it.
        Activity front = frontActivity();
        if (front != null) front.startActivity(i); else app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The tap goes to the nearest clickable view, or to the list the view is an item of. */
    private void click(View v, boolean longTap) {
        // A disabled view is refused rather than passed to its parent.
        if (!v.isEnabled()) throw new Refused("disabled");
        // Climbs from the found view, often a TextView inside a row, to the first ancestor that
        // accepts the kind of click asked for. A plain tap that reaches an AdapterView on the way
        // becomes an item click on the row it passed through, with that row's position and id. If
        // no ancestor qualifies, the click goes to the root view.
        while (!(longTap ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView && !longTap) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = parent;
        }
        if (longTap) v.performLongClick(); else v.performClick();
    }

    private void back() {
        // Back goes first to the topmost showing dialog. Next comes a screen outside the app,
        // which has no activity to ask, so it is removed here and its caller gets RESULT_CANCELED.
        // Otherwise the front activity's onBackPressed runs, and follow later notices if that
        // finished the activity.
        List<Dialog> d = dialogs();
        Entry f = front();
        if (!d.isEmpty()) d.get(d.size() - 1).onBackPressed();
        else if (f != null && f.c() == null) { stack.remove(f); returnTo(f, Activity.RESULT_CANCELED, null); }
        else if (f != null) f.c().get().onBackPressed();
    }

    /** Answers the system's permission dialog: the activity Activity.requestPermissions starts for a result. */
    private void answer(String permission, boolean grant) {
        // The grant or denial is recorded before anything else, so it also holds for later
        // checkSelfPermission calls and later requests, even when no dialog is up.
        if (grant) sApp.grantPermissions(permission); else sApp.denyPermissions(permission);
        Entry f = front();
        if (!asksPermissions(f)) { out.println("  (no permission dialog: set for later requests)"); return; }
        // Every requested name reports its current state, so a permission granted earlier still
        // reads as granted. The dialog entry comes off the stack before returnTo, so its caller is
        // in front again and receives the result.
        String[] names = f.intent().getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int k = 0; k < names.length; k++) results[k] = app.checkSelfPermission(names[k]);
        stack.remove(f);
        returnTo(f, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }

    /** Taps the latest notification: sends its content intent, and removes it if it cancels itself. */
    private void openNotification() throws PendingIntent.CanceledException {
        // latest is only set by print, so only a notification that has already been printed can be
        // tapped.
        if (latest == null) throw new Refused("no notification");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The auto-cancel match is by identity with the posted Notification object, and cancelling
        // happens before the content intent is sent.
        for (StatusBarNotification n : nm.getActiveNotifications())
            if (n.getNotification() == latest && (latest.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(n.getTag(), n.getId());
        if (latest.contentIntent != null) latest.contentIntent.send();
    }

    /** network on|off: the device's connectivity, as ConnectivityManager's active network tells it. */
    private void network(String state) {
        if (!state.matches("on|off")) throw new Refused("network on|off");
        // The status of the network that ConnectivityManager reports as active is changed rather
        // than removed, so getActiveNetworkInfo keeps returning the same object, now connected or
        // disconnected.
        NetworkInfo active = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(active).setConnectionStatus(state.equals("on") ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static boolean asksPermissions(Entry e) {
        // The permission dialog is an outside-the-app entry whose intent has the
        // request-permissions action; launch leaves its caller paused below it, and answer or back
        // closes it.
        return e != null && e.c() == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(e.intent().getAction());
    }

    /** Lets ms of device time pass; due alarms fire in time order, and the host follows what the app does. */
    private void advance(long ms) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The end is measured in elapsed realtime, the clock that alarm trigger times are compared
        // against here. A wait of more than zero also pushes framesUntil to its end, so frames
        // keep coming for the whole wait.
        long end = SystemClock.elapsedRealtime() + ms;
        if (ms > 0) framesUntil = SystemClock.uptimeMillis() + ms;
        // Each round picks the earliest alarm due by the end and lets the main looper's clock run
        // up to it, or up to the end if there is none. It then settles, fires the alarm and
        // settles again. For example, "wait 10" with alarms at +3 s and +7 s idles 3 s, fires,
        // idles 4 s, fires, idles 3 s and returns. An alarm already overdue fires without moving
        // the clock.
        while (true) {
            ShadowAlarmManager.ScheduledAlarm next = null;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
                if (a.getTriggerAtMs() <= end && (next == null || a.getTriggerAtMs() < next.getTriggerAtMs())) next = a;
            long now = SystemClock.elapsedRealtime(), at = next == null ? end : next.getTriggerAtMs();
            if (at > now) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at - now));
            settle();
            if (next == null) return;
            // An alarm with a PendingIntent is shown by its saved intent, and a listener alarm by
            // its tag.
            out.println("  (alarm " + (next.operation != null ? shadowOf(next.operation).getSavedIntent() : next.getTag()) + ")");
            alarms.fireAlarm(next);
            settle();
        }
    }

    /**
     * Runs what is due on the main looper, gives the frame asked for, draws the shown windows (so drawers and scrolls
     * move), follows the app, until nothing has moved for 300 ms of real time and no coroutine worker runs: background
     * work has posted back.
     */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each round runs due messages, gives a frame if one is due, draws every shown window of
        // nonzero size and follows the app. The 300 ms quiet timer restarts whenever something
        // moved, the looper still has due work or a coroutine worker runs. Work that never stops
        // therefore ends the loop after 200 rounds, at least 200 × 20 ms = 4 s.
        for (long n = 0, still = System.currentTimeMillis(); System.currentTimeMillis() - still < 300 && n < 200; n++) {
            main.idle();
            boolean moved = frame();
            // Drawing lets views that step their motion during draw, such as scrollers and
            // drawers, take their next step; nothing reads the bitmap afterwards.
            for (View r : windows()) if (r.getWidth() > 0 && r.getHeight() > 0) r.draw(new Canvas(frame(r)));
            moved |= follow();
            // Real sleep gives background threads time to run and post their results back to the
            // main looper.
            Thread.sleep(20);
            if (moved || !main.isIdle() || working()) still = System.currentTimeMillis();
        }
    }

    /**
     * The paused Choreographer (run) gives a frame the app asks for once device time reaches it: this moves device
     * time by a frame to it until framesUntil, and after that only for a window that waits for its layout. So a step
     * other than `wait` moves device time by about a second at most, and what still animates goes on at the next steps.
     */
    private boolean frame() {
        // Zero means no frame has been asked for, so the clock stays where it is.
        if (ShadowChoreographer.getNextVsyncTime() == 0) return false;
        // Past framesUntil only a window waiting for layout still gets a frame, so a running
        // animation can't keep pushing device time forward on every round of settle.
        if (SystemClock.uptimeMillis() >= framesUntil && windows().stream().noneMatch(View::isLayoutRequested)) return false;
        // Moving the main looper's clock by one frame delay runs the pending vsync callback.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        return true;
    }

    /** Whether a coroutine worker (the app's Dispatchers.IO work, e.g. a request to the music server) runs, not parked. */
    private static boolean working() {
        // Only the thread name and the RUNNABLE state are used. A worker waiting in blocking
        // socket I/O is still RUNNABLE in Java, so it counts as working; a parked idle worker does
        // not.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("DefaultDispatcher-worker") && t.getState() == Thread.State.RUNNABLE) return true;
        return false;
    }

    /** A bitmap of the window's size to draw it on, kept between draws. */
    private Bitmap frame(View r) {
        // A new bitmap is made only when there is none yet or the window's size differs from the
        // last one.
        if (frame == null || frame.getWidth() != r.getWidth() || frame.getHeight() != r.getHeight())
            frame = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
        return frame;
    }

    // ---- following the app

    private boolean follow() {
        boolean moved = false;
        // Peeks to see whether a start is waiting, reads its request code from the for-result
        // queue, then takes the intent off the plain queue, so the next round sees the next start.
        // returnTo only delivers a result when the code is zero or more.
        for (Intent i; (i = sApp.peekNextStartedActivity()) != null; moved = true) {
            int requestCode = sApp.getNextStartedActivityForResult().requestCode;
            sApp.getNextStartedActivity();
            launch(i, requestCode);
        }
        // A service's first start builds and creates it; every start, first or not, runs
        // onStartCommand with a new start id.
        for (Intent i; (i = sApp.getNextStartedService()) != null; moved = true) {
            String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            if (s == null) {
                out.println("  (service " + name + " starts)");
                services.put(name, s = Robolectric.buildService(load(name, Service.class), i).create());
            }
            s.withIntent(i).startCommand(0, ++startId);
        }
        // A service stopped from outside, or one that called stopSelf, is destroyed and dropped
        // from the map, so a later start builds a new instance.
        for (Intent i; (i = sApp.getNextStoppedService()) != null; moved = true) stopService(i.getComponent().getClassName());
        // The keys are copied first because stopService removes entries from the map during the
        // loop.
        for (String name : new ArrayList<>(services.keySet()))
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) { stopService(name); moved = true; }
        // Scans from the top down, so removing an index doesn't shift entries still to be visited.
        // A finishing front activity is paused, hands its result to the screen beneath, then stops
        // and is destroyed. A finishing activity lower down, already stopped, is only destroyed.
        for (int k = stack.size() - 1; k >= 0; k--) {
            Entry e = stack.get(k);
            if (e.c() == null || !e.c().get().isFinishing()) continue;
            boolean wasFront = k == stack.size() - 1;
            stack.remove(k);
            moved = true;
            if (wasFront) {
                e.c().pause();
                returnTo(e, shadowOf(e.c().get()).getResultCode(), shadowOf(e.c().get()).getResultIntent());
                e.c().stop();
            }
            e.c().destroy();
        }
        return moved;
    }

    private void launch(Intent i, int requestCode) {
        ComponentName cn = i.getComponent() != null ? i.getComponent() : i.resolveActivity(app.getPackageManager());
        // An implicit intent is resolved through the package manager. An unresolved intent, or one
        // outside the app's package, gets no class, becomes an outside-the-app entry and matches
        // no open instance.
        Class<? extends Activity> cls = cn == null || !cn.getPackageName().equals(app.getPackageName()) ? null : load(cn.getClassName(), Activity.class);
        // CLEAR_TASK only asks each in-app screen to finish; the next follow round removes and
        // destroys them.
        if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (Entry e : stack) if (e.c() != null) e.c().get().finish();
        // FLAG_ACTIVITY_CLEAR_TOP finds the open instance of the class (SINGLE_TOP alone, the front one): the screens
        // above it finish, and with SINGLE_TOP it takes the intent through onNewIntent instead of being built again.
        boolean clearTop = (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0, singleTop = (i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // open ends up at the topmost live instance of the class.
        int open = -1;
        for (int k = 0; k < stack.size(); k++) {
            Entry e = stack.get(k);
            if (e.c() != null && e.c().get().getClass() == cls && !e.c().get().isFinishing()) open = k;
        }
        // Without CLEAR_TOP, open is kept only when SINGLE_TOP is set and that instance is the
        // front screen, so a plain start always builds a new instance.
        if (!clearTop && (!singleTop || open != stack.size() - 1)) open = -1;
        Entry prev = front();
        // The old front pauses before the new screen is built or the kept instance resumes.
        if (prev != null && prev.c() != null) prev.c().pause();
        // Reached for CLEAR_TOP with SINGLE_TOP, or for SINGLE_TOP on the front screen. The kept
        // instance gets the intent and is restarted if it sat stopped under other screens, then
        // resumes. The screens above it finish, and the paused old front is stopped before it is
        // destroyed.
        if (open >= 0 && singleTop) {
            Entry kept = stack.get(open);
            kept.c().newIntent(i);
            if (kept != prev) kept.c().restart();
            kept.c().resume();
            finish(open + 1, stack.size(), prev);
            return;
        }
        // Otherwise a new entry goes on top with the old front as its caller; for an in-app class
        // it is fully set up (created, started and resumed).
        Entry e = new Entry(cls == null ? null : Robolectric.buildActivity(cls, i).setup(), i, prev, requestCode);
        stack.add(e);
        if (asksPermissions(e)) return;   // the permission dialog leaves the activity under it paused, not stopped
        if (cls == null) out.println("  (outside the app: " + i + ")");
        // The covered screen stops only after the new one is up.
        if (prev != null && prev.c() != null) prev.c().stop();
        // CLEAR_TOP without SINGLE_TOP finishes the old instance and everything above it except
        // the new entry, so the activity is built again rather than reused.
        if (open >= 0) finish(open, stack.size() - 1, null);
    }

    /** The screens stack[from, to) finish, top first; the paused one stops before it is destroyed. */
    private void finish(int from, int to, Entry paused) {
        // Outside-the-app entries are only removed; in-app ones finish and are destroyed. They are
        // already off the stack, so follow never handles them a second time.
        for (int k = to - 1; k >= from; k--) {
            Entry e = stack.remove(k);
            if (e.c() == null) continue;
            e.c().get().finish();
            if (e == paused) e.c().stop();
            e.c().destroy();
        }
    }

    /** The screen under the closed one comes back to the front, with the result it asked for. */
    private void returnTo(Entry closed, int resultCode, Intent data) {
        // Called after the closed entry is off the stack, so front() is the screen below it.
        // Nothing happens when the stack is empty or an outside screen is now in front. The result
        // goes only to the screen that started the closed one with a request code of zero or more;
        // any other screen is just restarted and resumed.
        Entry f = front();
        if (f == null || f.c() == null) return;
        f.c().restart();
        if (closed.caller() == f && closed.requestCode() >= 0) shadowOf(f.c().get()).receiveResult(closed.intent(), resultCode, data);
        f.c().resume();
    }

    private void stopService(String name) {
        // An unknown name is ignored, so stopping a service never started here prints nothing.
        ServiceController<? extends Service> s = services.remove(name);
        if (s != null) { s.destroy(); out.println("  (service " + name + " stops)"); }
    }

    // A missing class becomes a Refused, so the step prints one line instead of a stack trace; a
    // class of the wrong type still throws ClassCastException from asSubclass.
    private static <T> Class<? extends T> load(String name, Class<T> base) {
        try {
            return Class.forName(name).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new Refused("no class " + name);
        }
    }

    // ---- the screen

    private Entry front() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    private Activity frontActivity() {
        Entry f = front();
        // With the permission dialog on top, the activity under it is the one printed, searched
        // and drawn, since that dialog has no window here.
        if (asksPermissions(f)) f = f.caller();
        return f == null || f.c() == null ? null : f.c().get();
    }

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        // The shadow's list may still hold dismissed dialogs; only those still showing are kept,
        // oldest first.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** Shown windows, top first. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Each dialog is inserted at the head, so the newest comes first and the activity last;
        // find searches in that order, and screenshot draws the list in reverse.
        for (Dialog d : dialogs()) roots.add(0, d.getWindow().getDecorView());
        if (frontActivity() != null) roots.add(frontActivity().getWindow().getDecorView());
        return roots;
    }

    private void print() {
        Entry f = front();
        // An empty stack means the last screen finished.
        if (f == null) out.println("[no screen: the app is closed]");
        else if (f.c() == null && !asksPermissions(f)) out.println("[outside the app: " + f.intent() + "]");
        else {
            // A permission dialog prints the activity under it first, and its own line comes after
            // the dialogs.
            out.println("[" + frontActivity().getClass().getSimpleName() + "]");
            tree(frontActivity().getWindow().getDecorView(), 1);
        }
        for (Dialog d : dialogs()) {
            out.println("[dialog " + d.getClass().getSimpleName() + "]");
            tree(d.getWindow().getDecorView(), 1);
        }
        if (asksPermissions(f)) out.println("[permission dialog: " + String.join(", ", f.intent().getStringArrayExtra(NAMES)) + "]");
        // A notification prints the first time it is seen active; reposting with a new
        // Notification object prints it again.
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications())
            if (notified.add(n.getNotification())) {
                latest = n.getNotification();
                out.println("[notification \"" + latest.extras.get(Notification.EXTRA_TITLE) + "\" \"" + latest.extras.get(Notification.EXTRA_TEXT) + "\"]");
            }
        // Counts are compared rather than texts, so a toast repeating the last toast's text still
        // prints.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("[toast \"" + ShadowToast.getTextOfLatestToast() + "\"]");
        }
    }

    /** One line a shown view, indented by depth: #id Class "text" ([x] checked). */
    private void tree(View v, int depth) {
        // Invisible and gone views, together with their children, are left out of the listing.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder("  ".repeat(depth));
        if (v.getId() != View.NO_ID) s.append('#').append(name(v)).append(' ');
        s.append(v.getClass().getSimpleName());
        // An empty EditText shows its hint; other text views show their text, and any other view
        // shows its content description if it has one. Newlines are written as \n, so each view
        // stays on one line.
        if (v instanceof EditText && ((TextView) v).length() == 0) s.append(" hint \"").append(((TextView) v).getHint()).append('"');
        else if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        else if (v.getContentDescription() != null) s.append(" (").append(v.getContentDescription()).append(')');
        if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (!v.isEnabled()) s.append(" disabled");
        out.println(s.toString().replace("\n", "\\n"));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) tree(((ViewGroup) v).getChildAt(k), depth + 1);
    }

    private static String name(View v) {
        // An id with a zero top byte or a zero second byte is printed in hex without a resource
        // lookup, and so is one whose lookup fails; the key used by find must then be that hex
        // form.
        if ((v.getId() & 0xff000000) == 0 || (v.getId() & 0x00ff0000) == 0) return Integer.toHexString(v.getId());  // generated, no resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }

    /** The shown view, topmost window first, whose id, text or content description is key. */
    private View find(String key) {
        // Windows are tried newest dialog first, so a view in a dialog wins over a view with the
        // same key on the screen beneath it.
        for (View root : windows()) {
            View v = find(root, key);
            if (v != null) return v;
        }
        throw new Refused("no shown view with id or text " + key);
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A view matches by id name, content description or exact text. The search is depth-first
        // in child order, so the first match in layout order wins, and invisible branches are
        // skipped.
        if (v.getId() != View.NO_ID && key.equals(name(v)) || key.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = find(((ViewGroup) v).getChildAt(k), key);
            if (found != null) return found;
        }
        return null;
    }

    /** The front activity with its shown dialogs over it (dimmed behind, centred), as a PNG. */
    private void screenshot(File file) throws IOException {
        List<View> roots = windows();
        if (roots.isEmpty()) throw new Refused("no screen to save");
        // The last root, normally the activity's decor view, sets the image size and is drawn
        // first. Each dialog is then drawn oldest first: everything drawn so far is dimmed, and
        // the dialog is centred on top.
        View base = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int k = roots.size() - 1; k >= 0; k--) {
            View r = roots.get(k);
            // Saving and restoring undo each dialog's translation before the next one is drawn.
            int save = canvas.save();
            if (r != base) {
                canvas.drawColor(0x99000000);
                canvas.translate((base.getWidth() - r.getWidth()) / 2f, (base.getHeight() - r.getHeight()) / 2f);
            }
            r.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static out stands for standard output here, because the stream variable went out of
        // scope with the try block.
        out.println("  (saved " + file + ")");
    }
}
