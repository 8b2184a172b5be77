package se.dravavia.tesapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

import java.time.Duration;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import se.dravavia.android.acelock.AceManager;
import se.dravavia.android.btlock.BtLockDevice;

/**
 * The host's part that a phone plays and Robolectric leaves to its caller, shared by the start
 * runner and the tests that go through the screens: what a phone has at start (its media store,
 * WorkManager started by the startup provider, an empty set of managed settings), and the system's
 * part while a user taps: starting the activities and services that the app starts, finishing
 * activities back to the one below, and finding views by id or by the text they show; the locks a
 * user stands by (Bluetooth on, their advertisements in the LE scan, a BT lock's serial connection).
 */
public final class Host {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> mActivities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private ShadowActivity.PermissionsRequest mAnswered;
    private Intent mStartedOutside;
    private int mToasts;
    private final List<Notification> mNotifications = new ArrayList<>();
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();
    private String mSound;
    private int mStartId;
    private BtLockDevice mBtLock;
    private String mBtLockAddress;
    private BluetoothSocket mBtSocket;
    private int mNetworks = 100;
    private final Map<android.net.Network, android.net.NetworkCapabilities> mNetworksUp = new HashMap<>();
    private final java.util.Set<android.net.ConnectivityManager.NetworkCallback> mRequests = new java.util.HashSet<>();

    public Host() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        try {
            WorkManager.getInstance(mApp);
        } catch (IllegalStateException notYet) {
            AppInitializer.getInstance(mApp).initializeComponent(WorkManagerInitializer.class);
        }
        // A phone answers an empty set of managed (EMM) settings where Robolectric answers none.
        shadowOf(mApp.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(new Bundle());
        // A phone's AlarmManager fires what the app sets when its time comes.
        ShadowAlarmManager.setAutoSchedule(true);
        // Its media player plays any sound file the app gives it, at the volumes a new phone has.
        AudioManager audio = mApp.getSystemService(AudioManager.class);
        for (int stream : new int[] {AudioManager.STREAM_ALARM, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION}) {
            audio.setStreamVolume(stream, audio.getStreamMaxVolume(stream) / 2, 0);
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        // It takes a sound file's playing time from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(playingTime(source), 0));
    }

    private int playingTime(DataSource source) {
        List<File> files = new ArrayList<>(List.of(mApp.getCacheDir().listFiles()));
        files.addAll(List.of(mApp.getFilesDir().listFiles()));
        for (File file : files) {
            if (DataSource.toDataSource(file.getPath()).equals(source)) {
                try {
                    AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                    return (int) (1000L * format.getFrameLength() / format.getFormat().getFrameRate());
                } catch (UnsupportedAudioFileException | IOException e) {
                    throw new IllegalArgumentException("Not a sound file: " + file, e);
                }
            }
        }
        // Not a file of the app's (a ringtone): it plays until stopped.
        return 86_400_000;
    }

    /** Starts the launcher activity, as a launcher does. */
    public Activity launch() {
        mApp.startActivity(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(0);
        return top();
    }

    /** The last activity intent that left the app. */
    public Intent startedOutside() {
        return mStartedOutside;
    }

    /**
     * From the launcher through the login screen to the main screen: the permission prompt
     * allowed, the user's department chosen, alarms from it alone.
     */
    public void login(String username, String password, String department) {
        launch();
        click("Continue");
        permissions(true);
        type("username", username);
        type("password", password);
        click("login_button");
        if (!waitFor(department, 20_000)) {
            throw new AssertionError("No department to choose after the login of " + username);
        }
        click(department);
        if (find("Receive alarms from") != null) {
            click("OK");
        }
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
                busy = startNextActivity() | startNextService() | finishTop() | serveBtLock() | browse()
                        | answerNetworkRequests();
            }
            for (Notification shown : shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (!mNotifications.contains(shown)) {
                    mNotifications.add(shown);
                    System.out.println("  Notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE));
                }
            }
            for (ShadowMediaPlayer player : new ArrayList<>(mPlayers)) {
                if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                    mPlayers.remove(player);
                    mSound = String.valueOf(player.getSourceUri());
                    System.out.println("  Sound: " + mSound);
                }
            }
            if (ShadowToast.shownToastCount() > mToasts) {
                mToasts = ShadowToast.shownToastCount();
                System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (System.currentTimeMillis() < end) {
                // The app's clock runs with the real one, so its delayed work comes due too.
                sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // What a frame's drawing does: scrolling views (a sliding drawer) move on.
                for (View root : roots()) {
                    search(root, v -> {
                        v.computeScroll();
                        return false;
                    });
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the phone's clock run on by this time: what falls due (AlarmManager, delayed work) runs. */
    public void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        laterForWork(millis);
        settle(500);
    }

    /**
     * WorkManager keeps its works' times in real time, which the looper's clock leaves alone: the
     * enqueued works' times move back by the time passed, and its scheduler starts those now due.
     */
    private void laterForWork(long millis) {
        androidx.work.impl.WorkManagerImpl work = androidx.work.impl.WorkManagerImpl.getInstance(mApp);
        androidx.work.impl.model.WorkSpecDao specs = work.getWorkDatabase().workSpecDao();
        work.getWorkTaskExecutor().executeOnTaskThread(() -> {
            for (androidx.work.impl.model.WorkSpec spec : specs.getScheduledWork()) {
                specs.setLastEnqueuedTime(spec.id, spec.lastEnqueueTime - millis);
                for (androidx.work.impl.Scheduler scheduler : work.getSchedulers()) {
                    if (scheduler instanceof androidx.work.impl.background.greedy.GreedyScheduler) {
                        scheduler.schedule(specs.getWorkSpec(spec.id));
                    }
                }
            }
        });
    }

    /** The sound (its URI) that the phone played last. */
    public String sound() {
        return mSound;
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

    /** Taps the view (a list's item: the item, unless a view in it takes the tap) with this id or text. */
    public void click(String idOrText) {
        View view = require(idOrText);
        for (View child = view; child.getParent() instanceof View && !child.hasOnClickListeners();
                child = (View) child.getParent()) {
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

    /**
     * Answers the open permission prompt: Allow (or Deny). The prompt (the last screen started outside
     * the app) returns its answer to the activity as Android's does, which closes the request.
     */
    public void permissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (allow) {
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        mAnswered = request;
        shadowOf(top()).receiveResult(mStartedOutside, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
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

    /** Installs an app that a launcher opens, as the app store does. */
    public void install(String packageName) throws PackageManager.NameNotFoundException {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * A door lock ("bt" or "ace") with this address and key comes into range: the phone's Bluetooth
     * is on (an app that targets API 30 connects under its BLUETOOTH permission) and the LE scan sees
     * the lock's advertisement, whose product id (1, 7) tells a BT lock from an Ace lock.
     */
    public void lockInRange(String type, String address, String key) {
        shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        if (type.equals("bt")) {
            mBtLock = new BtLockDevice(key);
            mBtLockAddress = address;
            mBtSocket = null;
        } else {
            AceManager.addLockInRange(address, key);
        }
        byte[] advertisement = {4, (byte) 0xFF, 0x59, 0x00, (byte) (type.equals("bt") ? 1 : 7)};
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertisement));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address), record, -60, 0));
        settle(0);
    }

    /** The BT lock in range answers the next serial connection once the app closed the last one. */
    private boolean serveBtLock() {
        if (mBtLock == null || (mBtSocket != null
                && !ReflectionHelpers.getField(shadowOf(mBtSocket), "state").toString().equals("CLOSED"))) {
            return false;
        }
        ShadowBluetoothDevice.reset();
        try {
            mBtSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mBtLockAddress)
                    .createRfcommSocketToServiceRecord(UUID.randomUUID());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mBtLock.serve(shadowOf(mBtSocket).getOutputStreamSink(), shadowOf(mBtSocket).getInputStreamFeeder());
        return false;
    }

    /**
     * The phone's default network becomes Wi-Fi or mobile ("wifi" or "mobile"), with internet; on
     * mobile the Wi-Fi is gone. The app's network requests get the networks the phone has (Robolectric
     * tells each request of a network that satisfies it, or no longer does). In the Wi-Fi panel the app
     * opened, this is the user's switch; the user then leaves the panel, and the app gets its result.
     */
    public void network(String transport) {
        android.net.ConnectivityManager manager = mApp.getSystemService(android.net.ConnectivityManager.class);
        android.net.Network network = org.robolectric.shadows.ShadowNetwork.newInstance(++mNetworks);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport.equals("wifi") ? android.net.NetworkCapabilities.TRANSPORT_WIFI
                : android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // and what a phone's network has that a plain request asks for (not restricted, trusted, no VPN, ...)
        for (int capability : new android.net.NetworkRequest.Builder().build().getCapabilities()) {
            shadowOf(capabilities).addCapability(capability);
        }
        for (android.net.Network up : new ArrayList<>(mNetworksUp.keySet())) {
            if (!transport.equals("wifi") && mNetworksUp.get(up).hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) {
                mNetworksUp.remove(up);
                shadowOf(manager).setNetworkCapabilities(up, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
            }
        }
        mNetworksUp.put(network, capabilities);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            if (callback instanceof se.dravavia.tesapp.tesrest.ConnectivityCheck) {
                callback.onAvailable(network);
            }
        }
        if (mStartedOutside != null && android.provider.Settings.Panel.ACTION_WIFI.equals(mStartedOutside.getAction())) {
            shadowOf(top()).receiveResult(mStartedOutside, Activity.RESULT_CANCELED, null);
            mStartedOutside = null;
        }
        settle(500);
    }

    /** A network request the app makes gets the networks the phone has that satisfy it, as Android answers one. */
    private boolean answerNetworkRequests() {
        android.net.ConnectivityManager manager = mApp.getSystemService(android.net.ConnectivityManager.class);
        if (mRequests.containsAll(shadowOf(manager).getNetworkCallbacks())) {
            return false;
        }
        mRequests.addAll(shadowOf(manager).getNetworkCallbacks());
        mNetworksUp.forEach((network, capabilities) -> shadowOf(manager).setNetworkCapabilities(network, capabilities));
        return true;
    }

    /** Taps the posted notification whose title or text contains this text, as the status bar does. */
    public void notification(String text) {
        android.app.NotificationManager manager = mApp.getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification posted : shadowOf(manager).getAllNotifications()) {
            String shown = posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " "
                    + posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            if (shown.contains(text) && posted.contentIntent != null) {
                System.out.println("  Notification tapped: " + shown);
                try {
                    posted.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                settle(500);
                return;
            }
            System.out.println("  Notification: " + shown);
        }
        throw new AssertionError("No notification shows " + text);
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

    /** Holds a YubiKey to the phone: its NDEF message carries the one-time password in a URI. */
    public void yubikey(String otp) {
        android.nfc.NdefMessage message = new android.nfc.NdefMessage(
                android.nfc.NdefRecord.createUri("https://my.yubico.com/neo/" + otp));
        mActivities.peek().newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[] {message}));
        settle(500);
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

    /** The topmost window shown: the last dialog open, else the top activity's. */
    public View topWindow() {
        return roots().isEmpty() ? null : roots().get(0);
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

    /** The shown view with this id or text, scrolling the lists down to it as a user does. */
    private View require(String idOrText) {
        View view = find(idOrText);
        while (view == null && scrollDown()) {
            settle(100);
            view = find(idOrText);
        }
        if (view == null) {
            print();
            throw new AssertionError("Nothing shown as " + idOrText);
        }
        return view;
    }

    private boolean scrollDown() {
        for (View root : roots()) {
            View list = search(root, v -> v instanceof AbsListView && v.isShown() && v.canScrollVertically(1));
            if (list != null) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
                return true;
            }
        }
        return false;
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
            System.out.println("  Started outside the app: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            mStartedOutside = intent;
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

    /**
     * The browser's part for the app's web view (under WebViewStandIn): a page posted or loaded is
     * fetched and the app's WebViewClient hears it finished; a "javascript:NAME.METHOD(" load hands
     * the page's text to the JavaScript interface it names.
     */
    private boolean browse() {
        View view = top() == null ? null : search(top().getWindow().getDecorView(), v -> Shadow.extract(v) instanceof WebViewStandIn);
        WebViewStandIn web = view == null ? null : Shadow.extract(view);
        if (web == null || web.mPending == null) {
            return false;
        }
        String url = web.mPending;
        web.mPending = null;
        java.util.regex.Matcher script = java.util.regex.Pattern.compile("javascript:(\\w+)\\.(\\w+)\\(.*", java.util.regex.Pattern.DOTALL).matcher(url);
        if (script.matches()) {
            ReflectionHelpers.callInstanceMethod(web.getJavascriptInterface(script.group(1)), script.group(2),
                    ClassParameter.from(String.class, web.mPage));
            return true;
        }
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            if (web.mPosted != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(web.mPosted);
            }
            web.mPage = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            web.mPage = "<html><body>Webpage not available: " + e + "</body></html>";
        }
        web.mPosted = null;
        System.out.println("  Web page: " + url);
        if (web.getWebViewClient() != null) {
            web.getWebViewClient().onPageFinished((android.webkit.WebView) view, url);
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
