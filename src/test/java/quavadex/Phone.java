/*
 * Drives an Android app under Robolectric as a person and a phone would, so a test can script
 * taps, typing, menus, dialogs and Back and then read the screen back as text. Every user action
 * ends in idle(), which repeats rounds until one changes nothing. Each round runs the main looper,
 * feeds one pending download, opens every started activity, closes finishing ones and resumes the
 * uncovered top. The shared state is the stack and resumed lists, plus asked and asker for an
 * intent that leaves the app and waits for a result; permit() or finishOutside() answers it.
 * settle() and waitFor() also wait for AsyncTasks and the app's own threads.
 */
package quavadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host the app runs on under Robolectric: a phone that starts and finishes the app's screens
 * as Android would, and a user who taps, types, picks, uses menus, dialogs and Back. The phone's own
 * parts answer the app: permission requests, the camera, crop and file picker apps, the download
 * manager, Airplane Mode. It also waits for the app's background work (AsyncTasks and the app's own
 * threads) and prints the screen. No app logic here.
 */
public class Phone {

    /**
     * The application context; every system service, package lookup and resource lookup below goes
     * through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order their screens were opened; the last one is always the visible
     * screen. open() appends, and close() is the only place that removes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The subset of stack that has been resumed and not yet paused. open() and close() pause and
     * stop a screen only when remove() finds it here, so no screen is paused twice. idle() resumes
     * a top screen that is missing from this list.
     */
    private final List<ActivityController<? extends Activity>> resumed = new ArrayList<>();
    /**
     * AsyncTask runnables handed to the worker and not yet finished. It is raised before the
     * hand-off, so settle() never sees zero between submit and start.
     */
    private final AtomicInteger busy = new AtomicInteger();
    /**
     * Descriptions of intents that left the app since the last screen() call, which prints and
     * then clears them.
     */
    private final List<String> outside = new ArrayList<>();
    /**
     * How many toasts had been shown at the last screen() call. For example, 2 before and 3 now
     * prints the newest toast and stores 3, so each toast is printed once.
     */
    private int toastsShown;
    // the outside screen last opened for a result (a permission request, the camera, ...) and its asker
    private Intent asked;
    /**
     * The screen that receives the result in answer(). It is not cleared with asked, so answer()
     * checks that it still exists.
     */
    private Activity asker;
    private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network as it was at construction, kept so that airplane(false) can put it back after
     * airplane(true) set no active network.
     */
    private final NetworkInfo online = network.getActiveNetworkInfo();
    private String proxyPort; // the HTTP route while Airplane Mode cuts it, else null
    /**
     * Id of the next download request that download() looks for; it starts at zero. It advances
     * only when a request was found and reported, so a request made in Airplane Mode waits until
     * the mode is turned off.
     */
    private long nextDownload;

    public Phone() {
        // AsyncTasks run one after another on a real thread, as on a phone; counted so settle() can wait.
        ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            // A daemon thread, so a task that never ends does not keep the JVM alive. Its name and
            // its pool frames keep appThreads() from counting it; busy counts it instead.
            Thread t = new Thread(r, "AsyncTask");
            t.setDaemon(true);
            return t;
        });
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Counted before execute(), so the task is already visible to settle() while it still
            // sits in the worker's queue.
            busy.incrementAndGet();
            worker.execute(() -> {
                try {
                    r.run();
                } finally {
                    // In finally, so a task that throws still lowers the count; otherwise settle()
                    // would wait the full 60 seconds and then fail.
                    busy.decrementAndGet();
                }
            });
        });
        // one shared storage, as on a phone: its public Download folder lies under its root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // a camera app is installed
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Only an intent equal to a plain ACTION_IMAGE_CAPTURE resolves to this entry. What the
        // camera returns comes from work() when finishOutside(true) is called.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    // ---- the user --------------------------------------------------------------------------------

    /** Taps the app's icon: starts the launcher screen, or shows the app again when it runs. */
    public Activity launch() {
        // Starts the launcher screen only when no screen is open; otherwise the running top screen
        // is returned unchanged. NEW_TASK is needed because the start comes from the application
        // context rather than an activity. The intent is only queued here: idle() takes it from
        // getNextStartedActivity and builds the screen.
        if (stack.isEmpty()) {
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        idle();
        return top();
    }

    /** Taps a view given by id name or text; "id#n" taps row n of a list or grid. */
    public void tap(String target) {
        // The row form needs a '#' after the first character and only digits after it. "list#3"
        // gives n = 3; "#3" or "a#b" is looked up as an id name or as text.
        int hash = target.lastIndexOf('#');
        if (hash > 0 && target.substring(hash + 1).matches("\\d+")) {
            int n = Integer.parseInt(target.substring(hash + 1));
            AdapterView<?> list = scroll(target.substring(0, hash), n);
            // Children are numbered from the first visible row. For example, with row 10 first
            // visible, n = 12 is child 2. scroll() has already made row n visible.
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            check(row != null, "no row " + n + " in " + target.substring(0, hash));
            click(list, row, row, n);
        } else {
            View view = find(target);
            // a link in a text follows itself, as LinkMovementMethod does on a touch
            CharSequence text = view instanceof TextView && !view.hasOnClickListeners() ? ((TextView) view).getText() : "";
            ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
            if (links.length > 0) {
                // Only the first link in the text is followed.
                links[0].onClick(view);
                idle();
                return;
            }
            // the touch goes to the innermost view with a click listener, else to the list's row
            View row = view;
            // The climb stops at a view that has a listener, at the root (whose parent is not a
            // View), or just below an AdapterView, so row ends as the list's item view when the
            // tap was inside a list.
            while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            // a button inside a row takes the touch itself, as on a phone
            if (row.getParent() instanceof AdapterView && !(row.getParent() instanceof Spinner) && !(view != row && view.hasOnClickListeners())) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                click(list, row, view, list.getPositionForView(row));
            } else {
                (row.hasOnClickListeners() ? row : view).performClick();
            }
        }
        idle();
    }

    // the innermost clickable view from the tapped one up to the row takes the touch, as on a phone
    // (a row's own listener, a radio button in it); else the list's item click
    private static void click(AdapterView<?> list, View row, View tapped, int n) {
        // Walks from the tapped view up to the list, excluding the list itself. The first view
        // that isClickable wins, whether or not it has a listener.
        for (View v = tapped; v != list; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        // Reached only when nothing on that path is clickable. The item id comes from the adapter,
        // so the list's item-click listener gets the same position and id a real touch would give.
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
    }

    /** Pulls a list down to refresh it (id of its SwipeRefreshLayout), as at the top of the list. */
    public void pull(String id) {
        View view = find(id);
        // A disabled layout refuses pulls, as it would for a finger.
        check(view instanceof SwipeRefreshLayout && view.isEnabled(), id + " cannot be pulled");
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        // The spinner is shown first, as the gesture would show it, so the listener already sees
        // refreshing as true.
        layout.setRefreshing(true);
        try {
            // the library calls its listener when the pull is let go; the field is its own
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // With no listener, only the spinner shows. If the library's field cannot be read, the
            // failure surfaces as an IllegalStateException.
            if (listener.get(layout) != null) {
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Scrolls a list or grid until row n shows. */
    public AdapterView<?> scroll(String id, int n) {
        View view = find(id);
        // a list wrapped in a view of its own (a sticky-header list) goes by the wrapper's id
        while (view instanceof ViewGroup && !(view instanceof AdapterView) && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // Spinners are refused here; pick() handles them.
        check(view instanceof AdapterView && !(view instanceof Spinner), id + " is not a list");
        AdapterView<?> list = (AdapterView<?>) view;
        check(n >= 0 && n < list.getCount(), "no row " + n + " in " + id);
        // setSelection only when row n is off screen. The following idle() lets layout run, so the
        // row's view exists for tap().
        if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
            list.setSelection(n);
            idle();
        }
        return list;
    }

    /** Types into a text field by id name, or "#n": the n-th text field shown without an id name. */
    public void type(String id, String text) {
        // "#2" means field(2), the third shown text field without an id name in the open dialog or
        // else the screen. Anything else is an id name or visible text.
        View view = id.matches("#\\d+") ? field(Integer.parseInt(id.substring(1))) : find(id);
        check(view instanceof EditText, id + " is not a text field");
        // The click comes before focus, so a field's click listener runs as it would under a real
        // touch.
        view.performClick(); // the user taps the field first
        view.requestFocus();
        ((EditText) view).setText(text);
        idle();
    }

    /** Picks a spinner item by its text, or "#n" by position. */
    public void pick(String id, String item) {
        View view = find(id);
        check(view instanceof Spinner, id + " is not a spinner");
        Spinner spinner = (Spinner) view;
        int n = -1;
        // The loop does not stop at the first match, so with repeated texts the last matching
        // position wins. "#i" matches position i, and text is compared ignoring case.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals("#" + i) || item.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
                n = i;
            }
        }
        check(n >= 0, "no item " + item + " in " + id);
        // The following idle() runs whatever the new selection posted to the main thread.
        spinner.setSelection(n);
        idle();
    }

    /** Chooses an item of the action bar's menu by title, or "up" for the Up arrow. */
    public void menu(String item) {
        // Refused while a dialog covers the screen, since the action bar is then out of reach.
        check(dialogs().isEmpty(), "a dialog is open");
        Activity activity = top();
        int id = 0;
        if (item.equalsIgnoreCase("up")) {
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            // Up works only when the support action bar shows with home-as-up. A screen that is
            // not an AppCompatActivity has no such bar here, so the check fails.
            check(bar != null && bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0, "no Up arrow");
            id = android.R.id.home;
        } else {
            // Only visible items are searched, and the last matching title wins. An id of 0 means
            // not found, so an item whose id is 0 cannot be chosen.
            for (MenuItem m : menuItems(activity)) {
                if (item.equalsIgnoreCase(String.valueOf(m.getTitle()))) {
                    id = m.getItemId();
                }
            }
            check(id != 0, "no menu item " + item);
        }
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Taps a button of the open dialog by its text. */
    public void dialog(String button) {
        List<Dialog> open = dialogs();
        check(!open.isEmpty(), "no dialog is open");
        // Only the newest dialog, the last in dialogs(), is searched, depth first, for a shown
        // view whose whole text matches ignoring case.
        View found = byText(open.get(open.size() - 1).getWindow().getDecorView(), button);
        check(found instanceof Button, "no button " + button + " in the dialog");
        found.performClick();
        idle();
    }

    /** Back: closes an open dialog when it may be cancelled, else goes to the screen. */
    public void back() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            // The newest dialog decides for itself whether Back closes it.
            open.get(open.size() - 1).onBackPressed();
        } else {
            check(!stack.isEmpty(), "the app is closed");
            // If the screen finishes itself, the following idle() sees isFinishing, destroys it
            // and resumes the screen below.
            top().onBackPressed();
        }
        idle();
    }

    // ---- the phone's own parts -------------------------------------------------------------------

    /** Answers the open permission request: Allow grants, Deny refuses; the asking screen gets the result. */
    public void permit(boolean allow) {
        // asked is set only by open(), for an intent that left the app and was started for a
        // result. A permission request is recognised by its action.
        check(asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction()), "no permission request is open");
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested name gets the same answer. For example, two names with allow false give
        // {DENIED, DENIED}.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // The grant or denial is also recorded in the shadow application, so later permission
            // checks agree with the answer the screen receives.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        // The names and results go back under the platform's own extra keys for a permission
        // request.
        answer(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The outside screen last opened for a result returns: done (the camera writes a picture where it
     * was asked to, or returns a small one; a file picker picks a file) or cancelled.
     */
    public void finishOutside(boolean done) throws IOException {
        // Any intent started for a result that is not a permission request counts as an outside
        // screen.
        check(asked != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction()), "no outside screen waits to return");
        // A cancelled screen returns no data.
        answer(done ? Activity.RESULT_OK : Activity.RESULT_CANCELED, done ? work(asked) : null);
    }

    // what an outside app does before it returns OK; the chooser lets its first choice do it
    private Intent work(Intent intent) throws IOException {
        // A chooser is unwrapped to the intent it carries, and that intent's work is done.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return work(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            // With EXTRA_OUTPUT the picture is written to that file and the result carries no data
            // (the null at the end). Without it, a small bitmap comes back in the "data" extra.
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) {
                return new Intent().putExtra("data", picture());
            }
            picture(file(out));
        } else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            // the user picks a file of the asked type (a picture's bytes) from the Download folder
            String type = intent.getType() == null ? "*/*" : intent.getType();
            File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "picked." + type.replaceAll(".*/|\\*", ""));
            picked.getParentFile().mkdirs();
            // The bytes are always a JPEG, whatever type was asked for.
            picture(picked);
            return new Intent().setData(Uri.fromFile(picked));
        }
        return null;
    }

    // the file behind a file: URI, or behind the app's FileProvider content: URI as the provider maps it
    private File file(Uri uri) throws IOException {
        // A file: URI maps to its path directly.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try {
            // Otherwise FileProvider's own path strategy for the URI's authority maps it back to a
            // file. Reflection failures become an IOException for the caller of finishOutside().
            Method paths = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
            paths.setAccessible(true);
            Object strategy = paths.invoke(null, app, uri.getAuthority());
            Method file = strategy.getClass().getDeclaredMethod("getFileForUri", Uri.class);
            file.setAccessible(true);
            return (File) file.invoke(strategy, uri);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    // what the camera sees: a plain picture
    private static Bitmap picture() {
        // A solid red ARGB_8888 bitmap, the same every time.
        Bitmap picture = Bitmap.createBitmap(38, 44, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return picture;
    }

    // the picture saved as a JPEG file
    private static void picture(File file) throws IOException {
        // Files.newOutputStream creates or truncates the file, so a repeated answer overwrites the
        // earlier picture.
        try (OutputStream s = Files.newOutputStream(file.toPath())) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, s);
        }
    }

    // hands the outside screen's result to the screen that asked for it
    private void answer(int code, Intent data) {
        // asked is cleared before delivery, so a request cannot be answered twice. A new request
        // the asker starts in its result handler is then recorded by the idle() that follows.
        Intent request = asked;
        asked = null;
        check(!asker.isDestroyed(), "the screen that asked is closed");
        // Passes the intent the screen was started with, so Robolectric can match it to its
        // request code.
        shadowOf(asker).receiveResult(request, code, data);
        idle();
    }

    /** Switches Airplane Mode: the setting both readers see, no network, and no HTTP while it is on. */
    public void airplane(boolean on) {
        // Both settings tables are written, so code reading either one sees the same mode.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        // No active network reads as offline; turning the mode off restores the network saved at
        // construction.
        shadowOf(network).setActiveNetworkInfo(on ? null : online);
        // The proxy port is saved only on the first switch on, so calling airplane(true) twice
        // keeps the real value for restoring.
        if (on && proxyPort == null) {
            proxyPort = System.getProperty("http.proxyPort");
            // a port nothing listens on
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (!on && proxyPort != null) {
            // The saved port comes back and the field returns to null, which download() reads as
            // online.
            System.setProperty("http.proxyPort", proxyPort);
            proxyPort = null;
        }
        idle();
    }

    // the download manager fetches each new request (once the phone is online), then reports it done
    private boolean download() {
        // Looks only at request nextDownload and handles one per call; idle() keeps calling it
        // while rounds report a change.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(nextDownload);
        // Nothing happens while Airplane Mode is on or no such request exists. The false result
        // lets idle() stop when nothing else changed.
        if (request == null || proxyPort != null) {
            return false;
        }
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        // The file is fetched with java.net.URL, so it follows the same proxy setting airplane()
        // changes. A failed fetch is marked FAILED but is still broadcast, and the counter still
        // advances.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Total size and bytes so far are both the file length, so a query sees the download
            // as complete.
            shadowOf(request).setTotalSize(file.length());
            shadowOf(request).setBytesSoFar(file.length());
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        }
        // The completion broadcast is limited to the app's package, and nextDownload is advanced
        // after its value is put in the extra.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextDownload++));
        return true;
    }

    // ---- waiting ---------------------------------------------------------------------------------

    /** Waits until the app's background work is done and its main thread has nothing left to do now. */
    public void settle() {
        // Wall-clock limit; when it passes, the check below throws.
        long end = System.currentTimeMillis() + 60_000;
        idle();
        // in this order: what a thread or task hands to the main thread is queued before it ends
        while (appThreads() || busy.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            check(System.currentTimeMillis() < end, "the app is still busy after 60 s");
            try {
                // A short sleep gives the worker and the app's threads time to run; each pass then
                // idles the main thread to run what they posted.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    // a thread of the app's own still runs: its Runnable is the app's code, or it is a plain thread just started
    private static boolean appThreads() {
        // Checks every live thread in the JVM, not only the app's.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            // A thread with no frames yet counts when it has a default "Thread-n" name. Otherwise
            // it counts when its bottom frame is Thread.run and the frame above it is in a
            // quavadex class, such as a Runnable or lambda from the app. Pool threads have
            // executor frames there and are not counted.
            boolean app = stack.length <= 1 ? t.getKey().getName().matches("Thread-\\d+")
                    : stack[stack.length - 1].getClassName().equals(Thread.class.getName()) && stack[stack.length - 2].getClassName().startsWith("quavadex.");
            // The calling thread is excluded, so settle() called from an app thread does not wait
            // for itself.
            if (app && t.getKey() != Thread.currentThread()) {
                return true;
            }
        }
        return false;
    }

    /** Lets the phone's clock run for some seconds, settling second by second. */
    public void waitFor(int seconds) {
        // Settles first, then moves the clock one second at a time. For example, waitFor(3) does
        // three rounds of idleFor(1 s) followed by settle(), so work set off by a delayed message
        // finishes before the next second passes.
        settle();
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    // runs what the main thread has to do now, and starts and finishes screens as Android would
    private void idle() {
        // Capped at 100 rounds, so screens that keep starting or finishing one another cannot loop
        // forever; after the cap it returns without error.
        for (int round = 0; round < 100; round++) {
            // Runs only the main-thread messages that are due at the current clock time.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = download();
            Intent next;
            // Drains every started intent in order before any screen is closed.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            // Iterates over a copy, because close() removes from stack.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    changed = true;
                }
            }
            // A top screen that is not resumed was uncovered when the screen above it closed. It
            // goes through restart and resume, the path an uncovered screen takes.
            if (!stack.isEmpty() && !resumed.contains(stack.get(stack.size() - 1))) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                top.restart().resume().topActivityResumed(true);
                resumed.add(top);
                changed = true;
            }
            // Only a round that changed nothing ends the loop.
            if (!changed) {
                return;
            }
        }
    }

    /**
     * An intent with no component, or aimed at another package, leaves the app and is only
     * recorded. An intent for the app builds and shows that screen on the stack, pausing the
     * previous top.
     */
    private void open(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            // started for a result: it waits for allow or deny, or for return or cancel
            boolean waits = false;
            // Drains every for-result entry of the top screen, so old ones do not linger.
            // filterEquals compares action, data, type, component and categories but not extras.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                waits |= r.requestCode >= 0 && r.intent.filterEquals(intent);
            }
            if (waits) {
                // Only the latest waiting request is kept; an earlier unanswered one is replaced.
                asked = intent;
                asker = top();
            }
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // For example, a request for two permissions prints "permission request A, B (allow or
            // deny)"; other intents print their action and data.
            outside.add(names != null ? "permission request " + String.join(", ", names) + " (allow or deny)"
                    : intent.getAction() + " " + intent.getData() + (waits ? " (return or cancel)" : ""));
            return;
        }
        Class<? extends Activity> screen;
        try {
            // The class is loaded by name and must be an Activity, or the cast throws.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // CLEAR_TASK finishes and destroys every open screen before the new one is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                c.get().finish();
                close(c);
            }
        }
        // The old top is paused and stopped only if it was resumed; remove() returns false
        // otherwise.
        if (!stack.isEmpty() && resumed.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // Built with the intent, so the screen's getIntent() returns it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent);
        stack.add(c);
        c.create();
        // A screen that finishes in onCreate is neither started nor resumed; the next idle() round
        // closes it.
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible().topActivityResumed(true);
            resumed.add(c);
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        // Pauses and stops only a screen that was resumed, and always destroys.
        stack.remove(c);
        if (resumed.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
    }

    // ---- what the user sees ----------------------------------------------------------------------

    public Activity top() {
        // Null when no screen is open, for example after Back on the last screen.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T top(Class<T> screen) {
        // Fails with a message naming both screens, using "(none)" when the app is closed.
        check(screen.isInstance(top()), "the screen is " + name(top()) + ", not " + screen.getSimpleName());
        return screen.cast(top());
    }

    /** The dialogs shown over the current screens (a closed screen's dialogs went with it). */
    public List<Dialog> dialogs() {
        List<Activity> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            screens.add(c.get());
        }
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            // A dialog's context can be a wrapper around its activity, so wrappers are peeled
            // until an activity or a plain context is reached.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Keeps only showing dialogs owned by a screen still on the stack, skips repeats, and
            // keeps shown order; callers treat the last one as the newest.
            if (d.isShowing() && !open.contains(d) && screens.contains(owner)) {
                open.add(d);
            }
        }
        return open;
    }

    /** The text of the newest toast, or null. */
    public String toast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The screen: activity, action bar, shown views (id, type, text), open dialogs, new toasts. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity activity = top();
        // Each line has the form "[Screen] bar: <up> "Title" [Item]", followed by indented views,
        // dialogs, a new toast and outside launches.
        if (activity == null) {
            s.append("(the app is closed)\n");
        } else {
            s.append("[").append(name(activity)).append("]");
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (bar != null && bar.isShowing()) {
                s.append(" bar: ");
                if ((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                    s.append("<up> ");
                }
                s.append('"').append(bar.getTitle() == null ? "" : bar.getTitle()).append('"');
                for (MenuItem m : menuItems(activity)) {
                    s.append(" [").append(m.getTitle()).append("]");
                }
            }
            s.append('\n');
            // Only the content area is walked, so the action bar appears only through the first
            // line.
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Fields are numbered over the content area, so the "#n" printed here is what
            // type("#n") finds when no dialog is open.
            List<EditText> fields = fields(content);
            for (int i = 0; i < content.getChildCount(); i++) {
                views(content.getChildAt(i), "  ", s, fields);
            }
        }
        for (Dialog d : dialogs()) {
            s.append("  dialog:\n");
            // A dialog's fields are numbered from 0 on their own, matching field() while that
            // dialog is open.
            views(d.getWindow().getDecorView(), "    ", s, fields(d.getWindow().getDecorView()));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Printed only when a toast appeared since the last call; the count then catches up.
        if (toasts.size() > toastsShown) {
            s.append("  toast: \"").append(toast()).append("\"\n");
            toastsShown = toasts.size();
        }
        for (String o : outside) {
            s.append("  opened outside the app: ").append(o).append('\n');
        }
        // Cleared, so each launch outside the app is reported once.
        outside.clear();
        return s.toString();
    }

    // fields: the text fields without an id name, which the line numbers as #n for "type #n"
    private void views(View view, String indent, StringBuilder s, List<EditText> fields) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            // A numbered field line starts with its number, as in "#0 EditText ...".
            s.append(indent).append(fields.contains(view) ? "#" + fields.indexOf(view) + " " : "").append(line).append('\n');
        }
        // A Spinner's children are not listed; its own line already shows the selection.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof AdapterView) {
                    // Rows are labelled with their adapter position. For example, with row 5 first
                    // visible, child 0 prints as "#5".
                    s.append(indent).append("  #").append(((AdapterView<?>) view).getFirstVisiblePosition() + i).append('\n');
                    views(group.getChildAt(i), indent + "    ", s, fields);
                } else {
                    views(group.getChildAt(i), indent, s, fields);
                }
            }
        }
    }

    // "id Type text" for views with an id or something to show; null for plain containers
    private String describe(View view) {
        String id = idName(view);
        // An id-less list shows its wrapper's id, the same name scroll() accepts.
        if (id == null && view instanceof AdapterView && view.getParent() instanceof View) {
            id = idName((View) view.getParent()); // a wrapped list goes by its wrapper's id
        }
        String type = view.getClass().getSimpleName();
        String what = null;
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            String text = e.getText().toString();
            // A password is masked one bullet per character, so "abc" shows as "•••". The hint is
            // shown only when the field is empty.
            what = e.getTransformationMethod() instanceof PasswordTransformationMethod ? "\"" + text.replaceAll(".", "•") + "\"" : "\"" + text + "\"";
            if (text.isEmpty() && e.getHint() != null) {
                what += " hint \"" + e.getHint() + "\"";
            }
            if (e.getError() != null) {
                what += " error \"" + e.getError() + "\"";
            }
        } else if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (t.getText().length() > 0) {
                what = "\"" + t.getText().toString().replace("\n", "\\n") + "\"";
            }
            if (t.getError() != null) {
                what = (what == null ? "" : what + " ") + "error \"" + t.getError() + "\"";
            }
        } else if (view instanceof Spinner) {
            Spinner sp = (Spinner) view;
            // Positions are shown from 1. For example, the first of three items reads "(1 of 3)".
            what = sp.getSelectedItem() == null ? "(empty)" : "\"" + sp.getSelectedItem() + "\" (" + (sp.getSelectedItemPosition() + 1) + " of " + sp.getCount() + ")";
        } else if (view instanceof ImageView) {
            what = ((ImageView) view).getDrawable() == null ? "(no image)" : "(image)";
        } else if (view instanceof WebView) {
            // a page filled with loadDataWithBaseURL has no url: its text shows
            WebView web = (WebView) view;
            // The stored HTML is turned into plain text, with newlines escaped so the view stays
            // on one line.
            what = web.getUrl() == null && shadowOf(web).getLastLoadDataWithBaseURL() != null
                    ? "\"" + Html.fromHtml(shadowOf(web).getLastLoadDataWithBaseURL().data).toString().trim().replace("\n", "\\n") + "\""
                    : "url " + web.getUrl();
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // The shown range is added only when some rows are off screen. For example, 50 items
            // with rows 0 to 9 laid out give "50 items, #0-#9 shown".
            what = list.getCount() + " items" + (list.getChildCount() == list.getCount() ? ""
                    : ", #" + list.getFirstVisiblePosition() + "-#" + list.getLastVisiblePosition() + " shown");
        }
        // A view with nothing to show is dropped when it has no id or is a container; a leaf with
        // an id still prints as "id Type".
        if (what == null && (id == null || view instanceof ViewGroup)) {
            return null; // plain containers
        }
        return (id == null ? "" : id + " ") + type + (what == null ? "" : " " + what);
    }

    // ---- finding views ---------------------------------------------------------------------------

    // in the open dialog when there is one (it covers the screen), else in the screen
    private View find(String target) {
        View root = window();
        View found = null;
        // The name is tried as an id first, then as text. A string that cannot be an id name, such
        // as one with a space, goes straight to the text search.
        int id = idOf(target);
        if (id != 0) {
            found = root.findViewById(id);
        }
        if (found == null) {
            found = byText(root, target);
        }
        // The view must also be shown; the message says whether the dialog or the screen was
        // searched.
        check(found != null && found.isShown(), "no " + target + " on the " + (dialogs().isEmpty() ? "screen" : "dialog"));
        return found;
    }

    // the open dialog when there is one (it covers the screen), else the screen
    private View window() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            return open.get(open.size() - 1).getWindow().getDecorView();
        }
        check(!stack.isEmpty(), "the app is closed");
        return top().getWindow().getDecorView();
    }

    // the n-th text field without an id name shown, in the open dialog when there is one
    private EditText field(int n) {
        List<EditText> fields = fields(window());
        // n is never negative, because type() accepts only digits after '#'.
        check(n < fields.size(), "no text field #" + n);
        return fields.get(n);
    }

    /**
     * Collects shown EditTexts without an id name, depth first in child order. A hidden container
     * skips its whole subtree, so the numbers count only what the user can see.
     */
    private static List<EditText> fields(View view) {
        List<EditText> fields = new ArrayList<>();
        if (view instanceof EditText && view.isShown() && idName(view) == null) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields.addAll(fields(((ViewGroup) view).getChildAt(i)));
            }
        }
        return fields;
    }

    /**
     * Returns the first shown TextView, depth first, whose whole text equals the target ignoring
     * case. Buttons are TextViews, so their labels match too.
     */
    private View byText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int idOf(String name) {
        Resources res = app.getResources();
        // Only names shaped like Java identifiers are looked up; the app's own ids come first.
        int id = name.matches("[A-Za-z_][A-Za-z0-9_]*") ? res.getIdentifier(name, "id", app.getPackageName()) : 0;
        // When the app has no such id, the platform's ids are tried, so names such as "home" or
        // "content" still resolve.
        return id != 0 || !name.matches("[A-Za-z_][A-Za-z0-9_]*") ? id : res.getIdentifier(name, "id", "android");
    }

    private static String idName(View view) {
        // A view without an id, or with an id that has no resource name, gets null; such a view is
        // numbered as a field or described without an id.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static List<MenuItem> menuItems(Activity activity) {
        List<MenuItem> items = new ArrayList<>();
        // The options menu as Robolectric last saw it. Before one is created it is null, and the
        // list stays empty.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        return items;
    }

    private static String name(Activity activity) {
        // Used in messages; "(none)" when no screen is open.
        return activity == null ? "(none)" : activity.getClass().getSimpleName();
    }

    /**
     * Every failed expectation in a user action ends here, as an IllegalStateException carrying
     * the reason.
     */
    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
