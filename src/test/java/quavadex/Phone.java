package quavadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host the app runs on under Robolectric: a phone that starts and finishes the app's screens
 * as Android would, and a user who taps, types, picks, uses menus, dialogs and Back. It also waits
 * for the app's background work (AsyncTasks) and prints the screen. No app logic here.
 */
public class Phone {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> resumed = new ArrayList<>();
    private final AtomicInteger busy = new AtomicInteger();
    private final List<String> outside = new ArrayList<>();
    private int toastsShown;

    public Phone() {
        // AsyncTasks run one after another on a real thread, as on a phone; counted so settle() can wait.
        ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "AsyncTask");
            t.setDaemon(true);
            return t;
        });
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            busy.incrementAndGet();
            worker.execute(() -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            });
        });
    }

    // ---- the user --------------------------------------------------------------------------------

    /** Taps the app's icon: starts the launcher screen, or shows the app again when it runs. */
    public Activity launch() {
        if (stack.isEmpty()) {
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        idle();
        return top();
    }

    /** Taps a view given by id name or text; "id#n" taps row n of a list or grid. */
    public void tap(String target) {
        int hash = target.lastIndexOf('#');
        if (hash > 0 && target.substring(hash + 1).matches("\\d+")) {
            int n = Integer.parseInt(target.substring(hash + 1));
            AdapterView<?> list = scroll(target.substring(0, hash), n);
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            check(row != null, "no row " + n + " in " + target.substring(0, hash));
            click(list, row, row, n);
        } else {
            View view = find(target);
            // the touch goes to the innermost view with a click listener, else to the list's row
            View row = view;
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
        for (View v = tapped; v != list; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
    }

    /** Pulls a list down to refresh it (id of its SwipeRefreshLayout), as at the top of the list. */
    public void pull(String id) {
        View view = find(id);
        check(view instanceof SwipeRefreshLayout && view.isEnabled(), id + " cannot be pulled");
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        layout.setRefreshing(true);
        try {
            // the library calls its listener when the pull is let go; the field is its own
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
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
        check(view instanceof AdapterView && !(view instanceof Spinner), id + " is not a list");
        AdapterView<?> list = (AdapterView<?>) view;
        check(n >= 0 && n < list.getCount(), "no row " + n + " in " + id);
        if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
            list.setSelection(n);
            idle();
        }
        return list;
    }

    public void type(String id, String text) {
        View view = find(id);
        check(view instanceof EditText, id + " is not a text field");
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
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals("#" + i) || item.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
                n = i;
            }
        }
        check(n >= 0, "no item " + item + " in " + id);
        spinner.setSelection(n);
        idle();
    }

    /** Chooses an item of the action bar's menu by title, or "up" for the Up arrow. */
    public void menu(String item) {
        check(dialogs().isEmpty(), "a dialog is open");
        Activity activity = top();
        int id = 0;
        if (item.equalsIgnoreCase("up")) {
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            check(bar != null && bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0, "no Up arrow");
            id = android.R.id.home;
        } else {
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
        View found = byText(open.get(open.size() - 1).getWindow().getDecorView(), button);
        check(found instanceof Button, "no button " + button + " in the dialog");
        found.performClick();
        idle();
    }

    /** Back: closes an open dialog when it may be cancelled, else goes to the screen. */
    public void back() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            open.get(open.size() - 1).onBackPressed();
        } else {
            check(!stack.isEmpty(), "the app is closed");
            top().onBackPressed();
        }
        idle();
    }

    // ---- waiting ---------------------------------------------------------------------------------

    /** Waits until the app's background work is done and its main thread has nothing left to do now. */
    public void settle() {
        long end = System.currentTimeMillis() + 60_000;
        idle();
        while (busy.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            check(System.currentTimeMillis() < end, "the app is still busy after 60 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** Lets the phone's clock run for some seconds, settling second by second. */
    public void waitFor(int seconds) {
        settle();
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    // runs what the main thread has to do now, and starts and finishes screens as Android would
    private void idle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    changed = true;
                }
            }
            if (!stack.isEmpty() && !resumed.contains(stack.get(stack.size() - 1))) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                top.restart().resume().topActivityResumed(true);
                resumed.add(top);
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            outside.add(asked != null ? "permission request " + String.join(", ", asked) : intent.getAction() + " " + intent.getData());
            return;
        }
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                c.get().finish();
                close(c);
            }
        }
        if (!stack.isEmpty() && resumed.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent);
        stack.add(c);
        c.create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible().topActivityResumed(true);
            resumed.add(c);
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        stack.remove(c);
        if (resumed.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
    }

    // ---- what the user sees ----------------------------------------------------------------------

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T top(Class<T> screen) {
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
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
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
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount(); i++) {
                views(content.getChildAt(i), "  ", s);
            }
        }
        for (Dialog d : dialogs()) {
            s.append("  dialog:\n");
            views(d.getWindow().getDecorView(), "    ", s);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > toastsShown) {
            s.append("  toast: \"").append(toast()).append("\"\n");
            toastsShown = toasts.size();
        }
        for (String o : outside) {
            s.append("  opened outside the app: ").append(o).append('\n');
        }
        outside.clear();
        return s.toString();
    }

    private void views(View view, String indent, StringBuilder s) {
        if (!view.isShown()) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            s.append(indent).append(line).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof AdapterView) {
                    s.append(indent).append("  #").append(((AdapterView<?>) view).getFirstVisiblePosition() + i).append('\n');
                    views(group.getChildAt(i), indent + "    ", s);
                } else {
                    views(group.getChildAt(i), indent, s);
                }
            }
        }
    }

    // "id Type text" for views with an id or something to show; null for plain containers
    private String describe(View view) {
        String id = idName(view);
        String type = view.getClass().getSimpleName();
        String what = null;
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            String text = e.getText().toString();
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
            what = sp.getSelectedItem() == null ? "(empty)" : "\"" + sp.getSelectedItem() + "\" (" + (sp.getSelectedItemPosition() + 1) + " of " + sp.getCount() + ")";
        } else if (view instanceof ImageView) {
            what = ((ImageView) view).getDrawable() == null ? "(no image)" : "(image)";
        } else if (view instanceof WebView) {
            what = "url " + ((WebView) view).getUrl();
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            what = list.getCount() + " items" + (list.getChildCount() == list.getCount() ? ""
                    : ", #" + list.getFirstVisiblePosition() + "-#" + list.getLastVisiblePosition() + " shown");
        }
        if (what == null && (id == null || view instanceof ViewGroup)) {
            return null; // plain containers
        }
        return (id == null ? "" : id + " ") + type + (what == null ? "" : " " + what);
    }

    // ---- finding views ---------------------------------------------------------------------------

    // in the open dialog when there is one (it covers the screen), else in the screen
    private View find(String target) {
        List<Dialog> open = dialogs();
        View root;
        if (!open.isEmpty()) {
            root = open.get(open.size() - 1).getWindow().getDecorView();
        } else {
            check(!stack.isEmpty(), "the app is closed");
            root = top().getWindow().getDecorView();
        }
        View found = null;
        int id = idOf(target);
        if (id != 0) {
            found = root.findViewById(id);
        }
        if (found == null) {
            found = byText(root, target);
        }
        check(found != null && found.isShown(), "no " + target + " on the " + (open.isEmpty() ? "screen" : "dialog"));
        return found;
    }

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
        int id = name.matches("[A-Za-z_][A-Za-z0-9_]*") ? res.getIdentifier(name, "id", app.getPackageName()) : 0;
        return id != 0 || !name.matches("[A-Za-z_][A-Za-z0-9_]*") ? id : res.getIdentifier(name, "id", "android");
    }

    private static String idName(View view) {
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
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        return items;
    }

    private static String name(Activity activity) {
        return activity == null ? "(none)" : activity.getClass().getSimpleName();
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
