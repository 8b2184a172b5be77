package se.dravavia.tesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that a phone plays and Robolectric leaves to its caller, shared by the start
 * runner and the tests that go through the screens: what a phone has at start (its media store,
 * WorkManager started by the startup provider, an empty set of managed settings), and the system's
 * part while a user taps: starting the activities and services that the app starts, finishing
 * activities back to the one below, and finding views by id or by the text they show.
 */
public final class Host {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> mActivities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private ShadowActivity.PermissionsRequest mAnswered;
    private int mToasts;
    private int mStartId;

    public Host() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        try {
            WorkManager.getInstance(mApp);
        } catch (IllegalStateException notYet) {
            AppInitializer.getInstance(mApp).initializeComponent(WorkManagerInitializer.class);
        }
        // A phone answers an empty set of managed (EMM) settings where Robolectric answers none.
        shadowOf(mApp.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(new Bundle());
    }

    /** Starts the launcher activity, as a launcher does. */
    public Activity launch() {
        mApp.startActivity(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(0);
        return top();
    }

    public Activity top() {
        return mActivities.isEmpty() ? null : mActivities.peek().get();
    }

    /** Runs the app for the given time: the main thread, what the app starts, its background work. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            boolean busy = true;
            while (busy) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = startNextActivity() | startNextService() | finishTop();
            }
            if (ShadowToast.shownToastCount() > mToasts) {
                mToasts = ShadowToast.shownToastCount();
                System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (System.currentTimeMillis() < end) {
                sleep(50);
                // The main thread's clock runs with the time waited, so its animations and delayed work run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until a view with this id or text shows, at most the given time. */
    public boolean waitFor(String idOrText, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (find(idOrText) == null && System.currentTimeMillis() < end) {
            settle(100);
        }
        return find(idOrText) != null;
    }

    public void type(String idOrText, String text) {
        ((TextView) require(idOrText)).setText(text);
        settle(0);
    }

    /** Taps the view (a list's item: the item) with this id or text. */
    public void click(String idOrText) {
        View view = require(idOrText);
        for (View child = view; !child.isClickable() && child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle(500);
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(500);
    }

    /** Answers the open permission prompt: Allow (or Deny). */
    public void permissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (allow) {
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        mAnswered = request;
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(500);
    }

    public void back() {
        top().onBackPressed();
        settle(500);
    }

    /** Picks an item of the top activity's options menu. */
    public void menu(String id) {
        shadowOf(top()).clickMenuItem(id(id));
        settle(500);
    }

    /** Holds a tag to the phone, as its NFC service hands it to the top activity. */
    public void tag(byte[] id) {
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
        mActivities.peek().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        settle(500);
    }

    /** The shown view with this id ("name" or "android:name") or this text, topmost first. */
    public View find(String idOrText) {
        int id = id(idOrText);
        for (View root : roots()) {
            View found = id != 0 ? search(root, v -> v.getId() == id && v.isShown()) : null;
            if (found == null) {
                found = search(root, v -> v instanceof TextView && v.isShown()
                        && idOrText.equalsIgnoreCase(((TextView) v).getText().toString().trim()));
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the screen shows: the top activity, then each dialog over it. */
    public void print() {
        System.out.println("Screen: " + (top() == null ? "none" : top().getClass().getSimpleName()));
        if (top() != null && shadowOf(top()).getLastRequestedPermission() != null
                && shadowOf(top()).getLastRequestedPermission() != mAnswered) {
            System.out.println("  Permission prompt: "
                    + String.join(", ", shadowOf(top()).getLastRequestedPermission().requestedPermissions));
        }
        for (View root : roots()) {
            print(root, "  ");
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private View require(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            print();
            throw new AssertionError("Nothing shown as " + idOrText);
        }
        return view;
    }

    private int id(String name) {
        boolean android = name.startsWith("android:");
        return name.matches("[a-zA-Z0-9_:]+") ? mApp.getResources().getIdentifier(name.substring(android ? 8 : 0),
                "id", android ? "android" : mApp.getPackageName()) : 0;
    }

    private boolean startNextActivity() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        ActivityInfo info = intent.resolveActivityInfo(mApp.getPackageManager(), PackageManager.GET_META_DATA);
        if (info == null || !info.packageName.equals(mApp.getPackageName())) {
            System.out.println("  Started outside the app: " + intent);
            return true;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mActivities.isEmpty()) {
                mActivities.pop().pause().stop().destroy();
            }
        }
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (!mActivities.isEmpty() && !top().getClass().getName().equals(info.name)
                    && mActivities.stream().anyMatch(a -> a.get().getClass().getName().equals(info.name))) {
                mActivities.pop().pause().stop().destroy();
            }
        }
        if (singleTop && top() != null && top().getClass().getName().equals(info.name)) {
            mActivities.peek().newIntent(intent);
        } else {
            if (!mActivities.isEmpty()) {
                mActivities.peek().pause().stop();
            }
            intent.setComponent(new ComponentName(info.packageName, info.name));
            mActivities.push(Robolectric.buildActivity(activityClass(info.name), intent).setup());
            System.out.println("  Opened " + top().getClass().getSimpleName());
        }
        return true;
    }

    private boolean finishTop() {
        if (mActivities.isEmpty() || !top().isFinishing()) {
            return false;
        }
        ActivityController<? extends Activity> finished = mActivities.pop();
        finished.pause().stop().destroy();
        if (!mActivities.isEmpty()) {
            Intent request = finished.getIntent();
            shadowOf(top()).receiveResult(request, shadowOf(finished.get()).getResultCode(),
                    shadowOf(finished.get()).getResultIntent());
            mActivities.peek().restart().resume();
            System.out.println("  Back to " + top().getClass().getSimpleName());
        }
        return true;
    }

    private boolean startNextService() {
        Intent intent = shadowOf(mApp).getNextStartedService();
        if (intent == null) {
            return false;
        }
        if (intent.getComponent() == null) {
            System.out.println("  Started outside the app: " + intent);
            return true;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = mServices.computeIfAbsent(name,
                n -> Robolectric.buildService(serviceClass(n), intent).create());
        service.withIntent(intent).startCommand(0, ++mStartId);
        return true;
    }

    private static View search(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
            if (!shown.isEmpty() || !id.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + id + ": " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException none) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
