/*
 * Builds one LockManager from real Ace and BT communicators over Robolectric's Bluetooth shadows,
 * then drives unlock, lock, settings and firmware upgrades against BtLockDevice and AceManager
 * lock objects. A BT lock is reached through attach, which serves the lock on a shadow socket for
 * the next RFCOMM connection to the device. An Ace lock is put in range by address through
 * AceManager. run and await turn the manager's callbacks into one awaited result, idling the main
 * looper so that posted callbacks run. The later tests join the keychain, lock settings and
 * installer list presenters to proxy-built views and feed them a BLE scan result from
 * lockAdvertises.
 */
package se.dravavia.tesapp.managers.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import net.iharder.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import se.dravavia.android.acelock.AceManager;
import se.dravavia.android.acelock.types.AceBatteryState;
import se.dravavia.android.btlock.BtLockDevice;
import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.TBDN;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.lock.install.LockListPresenterImpl;
import se.dravavia.tesapp.fragments.lock.scan.KeychainPresenterImpl;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsPresenterImpl;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockUpgradeCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockUpgradeCommunicator;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.views.KeychainView;
import se.dravavia.tesapp.mvp.views.LockListView;
import se.dravavia.tesapp.mvp.views.LockSettingsView;
import se.dravavia.tesapp.views.models.KeyChainLock;
import se.dravavia.tesapp.utils.BluetoothChecker;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Jobs 33 and 34: opening and locking BT and Ace locks (also from the keychain), lock settings and
 * a firmware upgrade, through LockManager and its communicators, against the lock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {
    /**
     * Every lock, stored LockInfo, scan result and RFCOMM device here uses this one address, so
     * all of them refer to the same lock.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    private BluetoothAdapter mAdapter;
    private BluetoothDevice mDevice;
    private RealmFactory mRealmFactory;
    private LockManager mLockManager;

    /** Records what a lock operation reported. */
    private static class Result implements LockActionCallback {
        /**
         * Holds a success as the string success and a failure as its fail code, in the order they
         * arrive; run reads only the first entry.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFail(LockActionFailCode failCode) {
            events.add(failCode);
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The permission is granted and the adapter enabled before the device and the manager are
        // built, so checks made through them find Bluetooth available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(mAdapter).setEnabled(true);
        mDevice = mAdapter.getRemoteDevice(ADDRESS);
        // Realm must be initialised before RealmFactory opens any realm.
        Realm.init(context);
        mRealmFactory = new RealmFactory(context);
        MainThread mainThread = new MainThread();
        AceManager aceManager = new AceManager(context);
        // The Ace communicators are passed as suppliers and the BT ones as ready instances; all of
        // them share one AceManager or MainThread and the same RealmFactory.
        mLockManager = new LockManager(() -> new AceLockCommunicator(aceManager, mainThread), new BtLockCommunicator(mainThread),
                () -> new AceLockSettingsCommunicator(aceManager, mainThread), new BtLockSettingsCommunicator(mainThread),
                new BluetoothChecker(mAdapter), new AceLockUpgradeCommunicator(aceManager, mainThread, mRealmFactory),
                new BtLockUpgradeCommunicator(mainThread, mRealmFactory));
    }

    /** The lock answers the next serial connection to the device. */
    private void attach(BtLockDevice lock) throws IOException {
        // Resets the shadow device state left by earlier connections before a new socket is set up
        // for the lock.
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket shadow = shadowOf(socket);
        // The lock reads what the app writes to the socket's output and writes its answers into
        // the socket's input, so it needs both ends of the shadow socket.
        lock.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
    }

    /**
     * A null key leaves the TBDN unset, which the manager reports as TBDN_MISSING.
     */
    private static LockInfo lockInfo(String key) {
        LockInfo info = new LockInfo();
        info.setDeviceAddress(ADDRESS);
        if (key != null) {
            TBDN tbdn = new TBDN();
            tbdn.setKey(key);
            info.setTBDN(tbdn);
        }
        return info;
    }

    /**
     * Polls for up to fifteen seconds, idling the main looper between checks because callbacks
     * posted to it run only when it is idled; the 10 ms sleep lets work on other threads move on.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Starts one lock or unlock with a new, empty Person and returns the first event reported,
     * either success or a LockActionFailCode; any later events are ignored.
     */
    private Object run(LockDevice device, LockManager.Action action, LockInfo info) throws InterruptedException {
        Result result = new Result();
        if (action == LockManager.Action.LOCK) {
            mLockManager.lock(new Person(), device, result, info);
        } else {
            mLockManager.unlock(new Person(), device, result, info);
        }
        await(() -> !result.events.isEmpty());
        return result.events.get(0);
    }

    @Test
    public void opensAndLocksABtLockWithThePersonsKey() throws Exception {
        BtLockDevice lock = new BtLockDevice("key-1");
        // The second argument is 1 for the BT lock here and 7 for the Ace lock in the test below.
        LockDevice device = new LockDevice(mDevice, 1, ADDRESS);

        attach(lock);
        assertEquals("success", run(device, LockManager.Action.UNLOCK, lockInfo("key-1")));
        assertFalse(lock.locked);

        // Every operation opens its own connection, so the lock is attached again before the lock
        // action.
        attach(lock);
        assertEquals("success", run(device, LockManager.Action.LOCK, lockInfo("key-1")));
        assertTrue(lock.locked);
    }

    @Test
    public void btLockFailuresBecomeFailCodes() throws Exception {
        BtLockDevice lock = new BtLockDevice("key-1");
        LockDevice device = new LockDevice(mDevice, 1, ADDRESS);

        attach(lock); // no key and no Bluetooth fail before connecting: the lock keeps waiting
        assertEquals(LockActionFailCode.TBDN_MISSING, run(device, LockManager.Action.UNLOCK, lockInfo(null)));
        // With the adapter disabled, the same unlock fails as CONNECTION_FAILED even though the
        // key is right.
        shadowOf(mAdapter).setEnabled(false);
        assertEquals(LockActionFailCode.CONNECTION_FAILED, run(device, LockManager.Action.UNLOCK, lockInfo("key-1")));
        shadowOf(mAdapter).setEnabled(true);
        // The wrong key is the first run to use the attached connection: the manager reports
        // UNKNOWN and the lock stays locked.
        assertEquals(LockActionFailCode.UNKNOWN, run(device, LockManager.Action.UNLOCK, lockInfo("other key")));
        assertTrue(lock.locked);

        // Door and battery faults are flags on the lock, each followed by a fresh attach. doorOpen
        // is still true during the battery run, which is an unlock, and the result expected there
        // is BATTERY_DEAD.
        lock.doorOpen = true;
        attach(lock);
        assertEquals(LockActionFailCode.DOOR_OPEN_ERROR, run(device, LockManager.Action.LOCK, lockInfo("key-1")));

        lock.batteryDead = true;
        attach(lock);
        assertEquals(LockActionFailCode.BATTERY_DEAD, run(device, LockManager.Action.UNLOCK, lockInfo("key-1")));

        ShadowBluetoothDevice.reset(); // the lock is out of range: its connection cannot be made
        // The socket is created after the reset and closed at once, with no lock serving it.
        mDevice.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        assertEquals(LockActionFailCode.CONNECTION_FAILED, run(device, LockManager.Action.UNLOCK, lockInfo("key-1")));
    }

    @Test
    public void opensAnAceLockThroughTheSdk() throws Exception {
        // Registers the Ace lock by address with its key; the finally block removes it so later
        // tests see no lock in range.
        AceManager.AceLock lock = AceManager.addLockInRange(ADDRESS, "ace-key");
        LockDevice device = new LockDevice(mDevice, 7, ADDRESS);
        try {
            assertEquals("success", run(device, LockManager.Action.UNLOCK, lockInfo("ace-key")));
            assertFalse(lock.locked);

            lock.doorOpen = true;
            assertEquals(LockActionFailCode.DOOR_OPEN_ERROR, run(device, LockManager.Action.LOCK, lockInfo("ace-key")));
            // doorOpen is still true from the previous run while the battery state is BAD, and the
            // lock is expected to report BATTERY_DEAD.
            lock.batteryState = AceBatteryState.BAD;
            assertEquals(LockActionFailCode.BATTERY_DEAD, run(device, LockManager.Action.LOCK, lockInfo("ace-key")));
        } finally {
            AceManager.removeLockFromRange(ADDRESS);
        }
    }

    @Test
    public void upgradesBtLockFirmwareAndReconnects() throws Exception {
        // Fills 300 bytes with 0 to 255 and then 0 to 43, so each byte equals its index modulo 256
        // and a chunk written in the wrong place changes the comparison.
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        FirmwareVersion firmware = new FirmwareVersion();
        firmware.setVersion("2.0");
        firmware.setData(Base64.encodeBytes(image));
        // The image is stored Base64-encoded under version 2.0 in the app realm of the same
        // RealmFactory the upgrade communicators were given.
        mRealmFactory.appTransaction(realm -> realm.copyToRealmOrUpdate(firmware));
        LockInfo info = lockInfo("key-1");
        BtLockDevice lock = new BtLockDevice("key-1");
        LockDevice device = new LockDevice(mDevice, 1, ADDRESS);
        List<Object> events = new ArrayList<>();
        LockUpgradeCallback callback = new LockUpgradeCallback() {
            @Override
            public void onUpgradeProgress(int progress) {
                events.add(progress);
            }

            @Override
            public void onUpgradeDone() {
                events.add("done");
            }

            @Override
            public void onUpgradeFailed(LockActionFailCode failCode) {
                events.add(failCode);
            }
        };

        // With no recommended version set on the LockInfo, the upgrade fails with UNKNOWN before
        // any lock is attached. Removing that failure leaves events holding only the second run's
        // entries.
        mLockManager.upgradeLock(info, callback, device);
        assertEquals(LockActionFailCode.UNKNOWN, events.remove(0));

        info.setRecommendedFirmwareVersion("2.0");
        attach(lock);
        mLockManager.upgradeLock(info, callback, device);
        // The lock sets firmwareVersion once the image is written. A second attach is then needed
        // so the app can reconnect after the lock restarts and finish the upgrade.
        await(() -> lock.firmwareVersion != null);
        attach(lock); // the lock restarts and takes the app's new connection
        await(() -> events.contains("done"));

        assertEquals("2.0", lock.firmwareVersion);
        assertArrayEquals(image, lock.firmware());
        // The entry just before done is the last progress value, 1000, which marks the end of the
        // progress scale.
        assertEquals(1000, events.get(events.size() - 2));
    }

    /** A view that records the calls it gets, as "method" or "method:firstArgument". */
    @SuppressWarnings("unchecked")
    private static <V> V recordingView(Class<V> type, List<String> calls) {
        // Each call returns null, which suits void view methods. A call with no arguments arrives
        // with args as null and is recorded by its name alone.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(args == null ? method.getName() : method.getName() + ":" + args[0]);
            return null;
        });
    }

    /** The BLE scan sees the BT lock (product id 1) at ADDRESS. */
    private void lockAdvertises() {
        byte[] advertisement = {4, (byte) 0xFF, 0x59, 0x00, 1};
        // parseFromBytes is hidden from the public SDK, so it is called by reflection to turn the
        // raw advertisement into a ScanRecord.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement));
        ScanResult result = new ScanResult(mDevice, record, -60, 0);
        // The result goes to every callback the shadow scanner holds, so it reaches only
        // presenters that started scanning before this call.
        for (ScanCallback callback : shadowOf(mAdapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, result);
        }
    }

    private void storePersonWithLock(String key) {
        // The session realm is created and closed first, so the session transaction below has a
        // realm to write into.
        mRealmFactory.createOrRestoreSessionRealm("locks").close();
        Person person = new Person();
        person.setID("p1");
        io.realm.RealmList<LockInfo> locks = new io.realm.RealmList<>();
        locks.add(lockInfo(key));
        person.setLocks(locks);
        // The person is stored under id p1, the id the presenters are later given in init.
        mRealmFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person));
    }

    @Test
    public void keychainFindsThePersonsLockAndOpensIt() throws Exception {
        storePersonWithLock("key-1");
        BtLockDevice lock = new BtLockDevice("key-1");
        attach(lock);
        List<String> calls = new ArrayList<>();
        List<KeyChainLock> shown = new ArrayList<>();
        KeychainView view = recordingView(KeychainView.class, calls);
        KeychainPresenterImpl presenter = new KeychainPresenterImpl(mLockManager, new LockScanner(mAdapter), mRealmFactory);
        // The keychain view is wrapped by hand so that showLocks keeps its list for the
        // assertions, while every other call goes through the recording proxy.
        presenter.takeView(new KeychainView() {
            public void showSearching() { view.showSearching(); }
            public void showLocks(List<KeyChainLock> locks) { shown.addAll(locks); }
            public void showStatus(int messageResId) { view.showStatus(messageResId); }
            public void showLockActionDone(int messageResId, boolean success) { view.showLockActionDone(messageResId, success); }
            public void dismiss() { view.dismiss(); }
        });
        presenter.init("p1");
        // The scan callbacks exist only after subscribe, so the advertisement comes last.
        presenter.subscribe();
        lockAdvertises();

        assertEquals(1, shown.size());
        assertEquals(LockDevice.DeviceType.BT, shown.get(0).getLockDevice().getDeviceType());
        presenter.onLockUnlock(shown.get(0));
        // The recorded call is showLockActionDone with the lock_opened resource id as its first
        // argument.
        await(() -> calls.contains("showLockActionDone:" + R.string.lock_opened));
        assertFalse(lock.locked);
        presenter.unsubscribe();
        presenter.detachView();
    }

    @Test
    public void lockSettingsConnectToTheChosenLockAndUpdateIt() throws Exception {
        storePersonWithLock("key-1");
        BtLockDevice lock = new BtLockDevice("key-1");
        // Values that differ from 3 are set on the lock: after the write installationType must be
        // 3 and holdTime still 7, which shows the written config starts from what was read.
        lock.installationType = 2;
        lock.holdTime = 7;
        attach(lock);
        List<String> calls = new ArrayList<>();
        LockSettingsPresenterImpl presenter = new LockSettingsPresenterImpl(mLockManager, new LockScanner(mAdapter), mRealmFactory);
        presenter.takeView(recordingView(LockSettingsView.class, calls));
        presenter.init(ADDRESS, "Front door", "p1");
        presenter.subscribe();
        lockAdvertises();
        // showConfig arrives once the presenter has connected and read the lock's settings, and
        // the edits below depend on that read.
        await(() -> calls.stream().anyMatch(c -> c.startsWith("showConfig:")));

        presenter.onSetInstallationType(3); // changes the settings read from the lock, then writes them
        presenter.onSaveLockConfig();
        presenter.onAddToBlackList("RFID-9");
        // Both the saved config and the blacklist entry must be confirmed, giving two
        // showConfigUpdated calls, before calibration starts.
        await(() -> calls.stream().filter("showConfigUpdated"::equals).count() == 2);
        presenter.onRunCalibration();
        await(() -> calls.contains("showLockOperationSuccess"));
        // Unsubscribing is followed by the showDisconnectedFromLock check below.
        presenter.unsubscribe();
        presenter.detachView();

        assertTrue(calls.contains("showHeader:Front door"));
        assertTrue(calls.contains("setLockType:BT"));
        assertEquals(3, lock.installationType);
        assertEquals(7, lock.holdTime);
        assertTrue(lock.blackList.contains("RFID-9"));
        assertTrue(lock.calibrated);
        assertTrue(calls.contains("showDisconnectedFromLock"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void installerListOpensSettingsOnlyForALockInRange() throws Exception {
        storePersonWithLock("key-1");
        List<String> calls = new ArrayList<>();
        List<LockInfo> shown = new ArrayList<>();
        List<String> navigation = new ArrayList<>();
        LockListView recorder = recordingView(LockListView.class, calls);
        LockListPresenterImpl presenter = new LockListPresenterImpl(new LockScanner(mAdapter), mRealmFactory,
                recordingView(Navigator.class, navigation));
        // A second proxy keeps the locks passed to showLocks and forwards every call to the
        // recording view, so showLocks is recorded as well.
        presenter.takeView((LockListView) Proxy.newProxyInstance(LockListView.class.getClassLoader(),
                new Class<?>[]{LockListView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showLocks")) {
                        shown.addAll((List<LockInfo>) args[0]);
                    }
                    return method.invoke(recorder, args);
                }));
        presenter.init("p1");
        presenter.subscribe();

        // The stored person's lock is listed by the time subscribe returns, before any scan
        // result. Clicking it then only reports that the lock is out of range and leaves the
        // navigator uncalled.
        presenter.onLockClick(shown.get(0));
        assertTrue(calls.contains("showLockNotInRange"));
        assertTrue(navigation.isEmpty());

        // Once the lock is seen, the same click shows the settings button and navigates once, with
        // the lock's address as the argument.
        lockAdvertises();
        presenter.onLockClick(shown.get(0));
        presenter.unsubscribe();
        presenter.detachView();
        assertTrue(calls.contains("showSettingsButton"));
        assertEquals(List.of("navigateToLockSettings:" + ADDRESS), navigation);
    }
}
