package cn.dalvivel.xygo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvivel.xygo.network.CallServer;

import shopserver.ShopServer;

/**
 * The host's part, for the start and the tests (call it inside a Robolectric test): the shop server
 * stand-in, the activity manager (launch modes, lifecycles, services) and the screen read as text
 * and as a PNG. Every action ends with {@link #step()}.
 */
public class Host {
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;
    /** Threads that are RUNNABLE but waiting: selectors, the reference handler, accept, stdin readers. */
    private static final Pattern IDLE = Pattern.compile("EPoll|KQueue|Reference\\.waitFor|accept|FileInputStream\\.readBytes");
    private static ShopServer server;
    private static int shots;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<ActivityController<?>> stack = new ArrayList<>();
    private final Map<Activity, Integer> state = new HashMap<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /** Intents for activities outside the app (browser, installer), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private int toastMark, outsideMark;

    /** Starts the server stand-in (once) and the app from its launcher entry, as Android does. */
    public static Host launch() {
        server();
        return new Host().tapIcon();
    }

    /** The launcher entry, as a tap on the app's icon: started on top of the screens that run. */
    public Host tapIcon() {
        mark();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).step();
    }

    /** The shop server stand-in, started on first use as this JVM's HTTP proxy. */
    public static ShopServer server() {
        if (server == null) server = ShopServer.startAsProxy();
        return server;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as the activity manager would; intents for other apps are only recorded. */
    public Host start(Intent i) {
        ComponentName cn = i.getComponent();
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            outside.add(i);
            return this;
        }
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(cn, 0);
        } catch (Exception e) {
            throw new IllegalStateException("not in the manifest: " + cn, e);
        }
        ActivityController<?> old = null, top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (ActivityController<?> c : stack) if (c.get().getClass().getName().equals(cn.getClassName())) old = c;
        if (top != null) set(top, PAUSED);
        if (old != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && old == top)) {
            for (ActivityController<?> c : stack.subList(stack.indexOf(old) + 1, stack.size())) c.get().finish();
            old.newIntent(i); // drop() finishes those above and resumes it
            return this;
        }
        ActivityController<?> c = Robolectric.buildActivity(cls(cn.getClassName(), Activity.class), i).setup();
        stack.add(c);
        state.put(c.get(), RESUMED);
        if (top != null) set(top, STOPPED);
        return this;
    }

    private static <T> Class<? extends T> cls(String name, Class<T> base) {
        try {
            return Class.forName(name).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(ActivityController<?> c, int s) {
        int now = state.get(c.get());
        if (s == RESUMED && now != RESUMED) {
            if (now == STOPPED) c.restart();
            c.resume();
        } else if (s < now) {
            if (now == RESUMED) c.pause();
            if (s == STOPPED) c.stop();
        } else return;
        state.put(c.get(), s);
    }

    /** Runs the main looper until the app's work and its server answers are done, then manages. */
    public Host step() {
        do settle(); while (manage());
        return this;
    }

    private void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            if (!looper.isIdle()) {
                looper.idle();
                quiet = 0;
                end = System.currentTimeMillis() + 5000;
            } else quiet = busy() || pending() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether the app's request queue still holds requests whose answers have not been delivered. */
    private static boolean pending() {
        return !((List<?>) ReflectionHelpers.getField(CallServer.getInstance().mRequestQueue, "mRequests")).isEmpty();
    }

    /** Whether another thread is working (an HTTP call, a download, the server answering). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] s = e.getValue();
            if (e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE
                    && s.length > 0 && !IDLE.matcher(s[0].getClassName() + "." + s[0].getMethodName()).find())
                return true;
        }
        return false;
    }

    private boolean manage() {
        boolean changed = false;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) start(i);
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) {
            final Intent in = i;
            services.computeIfAbsent(i.getComponent().getClassName(),
                    n -> Robolectric.buildService(cls(n, Service.class), in).create()).withIntent(i).startCommand(0, 1);
        }
        changed |= services.values().removeIf(s -> shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
        List<ActivityController<?>> gone = new ArrayList<>();
        for (ActivityController<?> c : stack) if (c.get().isFinishing() || c.get().isDestroyed()) gone.add(c);
        for (ActivityController<?> c : gone) if (!c.get().isDestroyed()) set(c, PAUSED);
        stack.removeAll(gone);
        if (!stack.isEmpty()) set(stack.get(stack.size() - 1), RESUMED);
        for (ActivityController<?> c : gone) {
            if (!c.get().isDestroyed()) {
                set(c, STOPPED);
                c.destroy();
            }
            state.remove(c.get());
        }
        return changed || !gone.isEmpty();
    }

    /** The top screen's windows: the activity's, then its showing dialogs'. */
    private List<Window> windows() {
        List<Window> w = new ArrayList<>();
        Activity a = top();
        if (a == null) return w;
        w.add(a.getWindow());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == a) w.add(d.getWindow());
        }
        return w;
    }

    private static void walk(View v, Consumer<View> f) {
        if (v.getVisibility() != View.VISIBLE) return;
        f.accept(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) walk(((ViewGroup) v).getChildAt(k), f);
    }

    private String name(int id) {
        if (id >>> 24 == 0 || id == View.NO_ID) return "-";
        String p = app.getResources().getResourcePackageName(id);
        return (p.equals("android") ? "android:" : "") + app.getResources().getResourceEntryName(id);
    }

    /**
     * The n-th (from 1) visible view with that id name ("tv_x" or "android:button1") on the top window; where no id
     * has that name, the n-th visible view that shows that text.
     */
    public View view(String idName, int n) {
        int id = idName.startsWith("android:") ? app.getResources().getIdentifier(idName.substring(8), "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Window> w = windows();
        List<View> found = new ArrayList<>();
        if (!w.isEmpty()) walk(w.get(w.size() - 1).getDecorView(), v -> {
            if (id != 0 ? v.getId() == id : v instanceof TextView && idName.contentEquals(((TextView) v).getText())) found.add(v);
        });
        if (found.size() < n) throw new IllegalArgumentException("no visible " + idName + (n > 1 ? " #" + n : ""));
        return found.get(n - 1);
    }

    public Host tap(String idName) {
        return tap(idName, 1);
    }

    /** A touch on the view: the first clickable view from it upwards clicks, or the list row it is in. */
    public Host tap(String idName, int n) {
        View v = view(idName, n);
        mark();
        for (View p = v; ; p = (View) p.getParent()) {
            ViewParent up = p.getParent();
            if (p.isClickable()) {
                if (p.isEnabled()) p.performClick();
                break;
            } else if (up instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) up;
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                break;
            } else if (!(up instanceof View)) {
                v.performClick();
                break;
            }
        }
        return step();
    }

    public Host type(String idName, String text) {
        TextView v = (TextView) view(idName, 1);
        mark();
        v.requestFocus();
        v.setText(text);
        return step();
    }

    /** The back key, down then up, to the top window (a dialog's, else the activity's). */
    public Host back() {
        List<Window> w = windows();
        mark();
        if (!w.isEmpty()) {
            Window.Callback cb = w.get(w.size() - 1).getCallback();
            cb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            cb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return step();
    }

    /** A finger's scroll of that list to its end. */
    public Host scroll(String list) {
        mark();
        ((RecyclerView) view(list, 1)).scrollBy(0, 100000);
        return step();
    }

    /** A pull down from the list's top, as the finger does it; the fragments reload after 500 ms. */
    public Host pull(String list) {
        RecyclerView rv = (RecyclerView) view(list, 1);
        rv.scrollToPosition(0);
        step();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        return waitSeconds(1);
    }

    /** Lets s seconds pass on the device clock, a second at a time, stepping after each. */
    public Host waitSeconds(double s) {
        mark();
        for (long ms = Math.round(s * 1000); ms > 0; ms -= 1000) {
            looper.idleFor(Duration.ofMillis(Math.min(ms, 1000)));
            server().advance(Math.min(ms, 1000));
            step();
        }
        return this;
    }

    private void mark() {
        toastMark = shadowOf(app).getShownToasts().size();
        outsideMark = outside.size();
    }

    /** The texts of the toasts shown since the last action began. */
    public List<String> toasts() {
        List<Toast> all = shadowOf(app).getShownToasts();
        List<String> r = new ArrayList<>();
        for (Toast t : all.subList(Math.min(toastMark, all.size()), all.size())) {
            String s = ReflectionHelpers.getField(shadowOf(t), "text");
            if (s == null && t.getView() != null) {
                StringBuilder b = new StringBuilder();
                walk(t.getView(), v -> b.append(v instanceof TextView ? ((TextView) v).getText() : ""));
                s = b.toString();
            }
            r.add(s);
        }
        return r;
    }

    /** The top screen: its name, each visible text with its id name, toasts, and a screenshot. */
    public String show() {
        Activity a = top();
        if (a == null) return "(no screen: the app has ended)\n";
        StringBuilder s = new StringBuilder("[" + a.getClass().getSimpleName() + "]\n");
        List<Window> ws = windows();
        for (Window w : ws) {
            if (w != ws.get(0)) s.append("[dialog]\n");
            walk(w.getDecorView(), v -> {
                CharSequence t = v instanceof WebView ? "web " + ((WebView) v).getUrl() : null;
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    t = tv.getText().length() == 0 && tv.getHint() != null ? "(" + tv.getHint() + ")" : tv.getText();
                    if (v instanceof Checkable) t = (((Checkable) v).isChecked() ? "[x] " : "[ ] ") + t;
                }
                if (t != null) s.append(name(v.getId())).append(": ").append(t.toString().replace("\n", "\\n")).append('\n');
            });
        }
        for (String t : toasts()) s.append("toast: ").append(t).append('\n');
        for (Intent i : outside.subList(outsideMark, outside.size())) s.append("outside: ").append(i.toUri(0)).append('\n');
        if (ShadowView.useRealGraphics()) s.append("screen: ").append(shot(a, ws)).append('\n');
        return s.toString();
    }

    private String shot(Activity a, List<Window> ws) {
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        Bitmap b = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (Window w : ws) {
            View v = w.getDecorView();
            if (v.getWidth() == 0 || v.isLayoutRequested()) {
                int mode = w == ws.get(0) ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
                v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(m.heightPixels, mode));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
            c.save();
            if (w != ws.get(0)) {
                c.drawColor(0x99000000);
                c.translate((m.widthPixels - v.getWidth()) / 2f, (m.heightPixels - v.getHeight()) / 2f);
            }
            v.draw(c);
            c.restore();
        }
        File f = new File("target/screens", ++shots + "-" + a.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f.getPath();
    }
}
