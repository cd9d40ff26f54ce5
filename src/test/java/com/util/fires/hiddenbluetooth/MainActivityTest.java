/*
 * Robolectric tests for the main scanning screen. Each test sets Bluetooth and location state
 * through shadows, builds MainActivity, then drives it by clicks, by calling the ScanCallback that
 * the shadow BLE scanner recorded, and by broadcasting ACTION_FOUND intents. They check the
 * realtime and detected-once ListViews, the classic-device RecyclerView, the title counters,
 * dialogs, and the Gson lists saved in preferences. setUp resets two static MainActivity fields
 * before each test and tearDown interrupts threadV, so no state or thread carries into the next
 * test. button, text and exitStatusOf are package-visible and are reused by the other two screen
 * tests.
 */
package com.util.fires.hiddenbluetooth;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** An advertisement: flags, the 16-bit service UUID 0x180F and manufacturer 0x004C's bytes 01 02. */
    static final byte[] RECORD = {2, 1, 6, 3, 3, 0x0F, 0x18, 5, (byte) 0xFF, 0x4C, 0x00, 0x01, 0x02};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default adapter is fetched once; shadowOf(bt) sets its enabled state, and the shadow of
     * its BLE scanner records the callbacks that scans register.
     */
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Tipo and ColorActivado are static, so a value set in one test would stay for the next;
        // each test starts from 10 and false.
        MainActivity.Tipo = 10;
        MainActivity.ColorActivado = false;
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Only when a test built the activity; threadV is interrupted so that its thread stops
            // with the test.
            activity.threadV.interrupt();
        }
    }

    /** Starts the main screen with Bluetooth on and location granted, as a user has the phone. */
    private MainActivity startReady() {
        shadowOf(bt).setEnabled(true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        // Storing the activity in the field lets tearDown interrupt its thread.
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock 50 ms forward and runs whatever falls due
        // in that window, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, each with 30 ms of real sleep and 50 ms of looper time, so
        // about 3 s of wall time and 5 s of looper time, for work that another thread finishes;
        // the assert then fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws IndexOutOfBoundsException when no view shows that text, so a renamed
        // button fails the test right here.
        return found.get(0);
    }

    /** Taps a view and returns the status that it passed to System.exit, or null when it passed none. */
    static Integer exitStatusOf(View view) {
        // A one-slot array, because the anonymous SecurityManager can only write a result through
        // a final local's contents.
        Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes while this manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit from ending the JVM; the exception propagates out of
                // performClick and is swallowed by the catch below.
                throw new SecurityException("exit");
            }
        });
        // finally puts the earlier manager back even when the click throws, so later tests exit
        // normally.
        try {
            view.performClick();
        } catch (RuntimeException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // Stays null when the click never reached System.exit.
        return status[0];
    }

    /** The intents of the screens that the activity has started, the latest first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent, so this loop empties the queue, and
        // a later call returns only screens started since then.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    /** The user answers the system's permission dialog that the screen opened last. */
    private void answerPermissionRequest(List<Intent> started, int answer) {
        Intent request = null;
        for (Intent intent : started) {
            // With the list latest first and only the first match kept, request is the most recent
            // permission request.
            if (request == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                request = intent;
            }
        }
        // started must hold at least one permission request; otherwise request is null here and
        // the test fails with a NullPointerException.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] answers = new int[names.length];
        // Every requested permission gets the same answer, so one call grants or denies them all.
        Arrays.fill(answers, answer);
        // receiveResult hands the answer back for that same request intent, just as the system's
        // permission screen would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
        // Runs the work posted in response, so the caller can check the dialogs that follow.
        idle();
    }

    private boolean registeredForDiscovery() {
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // |= makes the result true as soon as any registered receiver's filter has
            // ACTION_FOUND.
            registered |= wrapper.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND);
        }
        return registered;
    }

    private ScanCallback tapStart() throws InterruptedException {
        activity.findViewById(R.id.StartScanButton).performClick();
        // The scan callback may be registered off the main thread after the click, so this waits
        // until the shadow scanner holds one, then returns the first.
        await(() -> !shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        return shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    private BluetoothDevice device(String mac, String name, int type) {
        BluetoothDevice device = bt.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    private ScanResult result(String mac, String name, int rssi) {
        // Every result carries the same parsed RECORD and timestamp 0, so results differ only in
        // address, name, device type and rssi.
        return new ScanResult(device(mac, name, BluetoothDevice.DEVICE_TYPE_LE), ScanRecord.parseFromBytes(RECORD), rssi, 0);
    }

    private ListView realtime() {
        return activity.findViewById(R.id.listF);
    }

    private ListView detectedOnce() {
        return activity.findViewById(R.id.listaTotal);
    }

    /** The row that the list's adapter draws at that position. */
    private static TextView row(ListView list, int position) {
        // getView with no convertView builds a fresh row, so its text and background reflect the
        // adapter's current state even when the ListView has not laid out.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<ExampleItem> savedLog() {
        String json = app.getSharedPreferences("shared preferences", 0).getString("task list", null);
        // The TypeToken keeps the List<ExampleItem> element type that erasure would lose, so Gson
        // builds ExampleItem objects; if the key is absent, json is null and Gson returns null.
        return new Gson().fromJson(json, new TypeToken<List<ExampleItem>>() {}.getType());
    }

    private List<ExampleItemF> savedFavourites() {
        String json = app.getSharedPreferences("shared preferencesF", 0).getString("task listF", null);
        return new Gson().fromJson(json, new TypeToken<List<ExampleItemF>>() {}.getType());
    }

    private String title(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsSavedListsAsksForBluetoothAndLocationAndRegistersDiscovery() {
        Gson gson = new Gson();
        List<ExampleItem> log = List.of(new ExampleItem("Device: Tag", "Tag", "01-01-2026 10:00:00", "AA:BB:CC:DD:EE:01"));
        // Only name, mac, type and rssi are filled; the other slots are empty.
        List<ExampleItemF> favourites = List.of(new ExampleItemF("Tag", "", "AA:BB:CC:DD:EE:01", "", "2", "", "-60", "", "", "", "", "", "", "", "", "", ""));
        app.getSharedPreferences("shared preferences", 0).edit().putString("task list", gson.toJson(log)).commit();
        app.getSharedPreferences("shared preferencesF", 0).edit().putString("task listF", gson.toJson(favourites)).commit();

        // Both lists are written before setup, so the static lists that MainActivity fills at
        // start already hold these entries.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Tag", MainActivity.mExampleList.get(0).getLine2());
        assertEquals(1, MainActivity.mExampleList.size());
        assertEquals("AA:BB:CC:DD:EE:01", MainActivity.mExampleListF.get(0).getLine3());
        assertEquals(1, MainActivity.mExampleListF.size());

        List<Intent> started = started();
        // started is latest first, so its last element is the first screen started, the Bluetooth
        // enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.get(started.size() - 1).getAction());
        // The user answers the system's background-location request, then dismisses the explanation.
        answerPermissionRequest(started, PackageManager.PERMISSION_GRANTED);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.dismiss();
        idle();
        // Once the explanation is dismissed, the screen asks for location with request code 1,
        // coarse location first.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // The discovery receiver is registered at start, before Start is pressed.
        assertTrue(registeredForDiscovery());
    }

    @Test
    public void refusedLocationShowsFunctionalityLimited() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first answer grants the background-location request, and its explanation is
        // dismissed as in the test above; the next answer denies the location request that
        // follows.
        answerPermissionRequest(started(), PackageManager.PERMISSION_GRANTED);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        answerPermissionRequest(started(), PackageManager.PERMISSION_DENIED);

        Dialog limited = ShadowDialog.getLatestDialog();
        assertTrue(limited.isShowing());
        // AppCompat's alertTitle view holds an AlertDialog's title.
        assertEquals("Functionality limited", text(limited, androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void startStopButtonStartsAndStopsTheScan() throws InterruptedException {
        startReady();
        View button = activity.findViewById(R.id.StartScanButton);

        ScanCallback callback = tapStart();
        // getCreatedFromResId names the drawable the background was loaded from, so this checks
        // the icon switched from start to stop.
        assertEquals(R.drawable.ic_action_stop, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(activity.threadV.isAlive());

        button.performClick();
        // The callback leaves the shadow scanner only after the scan stops, which can lag the
        // click, hence the await.
        await(() -> shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertEquals(R.drawable.ic_action_start, shadowOf(button.getBackground()).getCreatedFromResId());
        // Stop also unregisters the ACTION_FOUND receiver, and the next start registers it again.
        assertFalse(registeredForDiscovery());

        // The next start listens for classic discovery again.
        tapStart();
        assertTrue(registeredForDiscovery());
    }

    @Test
    public void startScansWhenBluetoothWasTurnedOnAfterLaunch() throws InterruptedException {
        // Bluetooth is off at launch, and the phone does not scan BLE while it is off.
        shadowOf(bt).setEnabled(false);
        // Nothing can be scanned at launch; tapStart's await fails the test unless Start registers
        // a scan callback once Bluetooth has been enabled.
        shadowOf(bt).setBleScanAlwaysAvailable(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(bt).setEnabled(true);
        tapStart();
    }

    @Test
    public void bleResultsFillTheRealtimeLogTheDevicesSeenOnceAndTheSavedLog() throws InterruptedException {
        startReady();
        ScanCallback callback = tapStart();

        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        // A back-to-back repeat of the last address is skipped.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        // A null name is shown as [Unknown] in the rows and in the saved log.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:02", null, -70));
        await(() -> activity.tempName2.isEmpty());
        // After the reset tick the same address is logged again, but it is not new.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:02", null, -71));
        idle();

        // Worked count: four results minus the skipped back-to-back repeat give 3 realtime rows;
        // addresses 01 and 02 give 2 detected-once rows, because the second 02 result is not new.
        assertEquals(3, realtime().getAdapter().getCount());
        // The lists are told of their new rows.
        assertEquals(3, realtime().getCount());
        assertEquals(2, detectedOnce().getCount());
        // The leading 2 is the device type that result() sets, DEVICE_TYPE_LE; a classic device's
        // rows begin with 1 instead.
        assertEquals("2 Mac: [AA:BB:CC:DD:EE:01] Tag1 RSSI: -60", row(realtime(), 0).getText().toString());
        assertEquals("2 Mac: [AA:BB:CC:DD:EE:02] [Unknown] RSSI: -71", row(realtime(), 2).getText().toString());
        assertEquals(2, detectedOnce().getAdapter().getCount());
        // The detected-once row keeps the first sighting's RSSI, -70, while realtime row 2 shows
        // the later -71.
        assertEquals("2 Mac: [AA:BB:CC:DD:EE:02] [Unknown] RSSI: -70", row(detectedOnce(), 1).getText().toString());
        assertEquals("Log Realtime Scan (3)", title(R.id.logtit));
        assertEquals("Devices Detected Once (2)", title(R.id.devtit));

        List<ExampleItem> log = savedLog();
        assertEquals(3, log.size());
        assertEquals("[Unknown]", log.get(1).getLine2());
        assertEquals("AA:BB:CC:DD:EE:02", log.get(2).getLine4());
    }

    @Test
    public void classicDiscoveryAddsNamedDevicesOnly() {
        startReady();
        Intent unnamed = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("11:22:33:44:55:00", null, BluetoothDevice.DEVICE_TYPE_CLASSIC));
        // A device with no name and no EXTRA_RSSI adds no row anywhere.
        app.sendBroadcast(unnamed);
        idle();
        assertEquals(0, realtime().getAdapter().getCount());

        Intent named = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("11:22:33:44:55:66", "Speaker", BluetoothDevice.DEVICE_TYPE_CLASSIC))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -70);
        app.sendBroadcast(named);
        idle();

        assertEquals("1 Mac: [11:22:33:44:55:66] Speaker RSSI: -70", row(realtime(), 0).getText().toString());
        assertEquals("1 Mac: [11:22:33:44:55:66] Speaker RSSI: -70", row(detectedOnce(), 0).getText().toString());
        assertEquals(1, realtime().getCount());
        assertEquals(1, detectedOnce().getCount());
        // A named classic device appears in three places: realtime, detected once, and this
        // RecyclerView.
        RecyclerView devices = activity.findViewById(R.id.recyclerview);
        assertEquals(1, devices.getAdapter().getItemCount());
        // The 10 is BluetoothDevice.BOND_NONE, the bond state of this unpaired shadow device,
        // placed between the mac and the RSSI.
        assertEquals("Speaker:11:22:33:44:55:66,10,-70", ((TextView) devices.getChildAt(0)).getText().toString());
        assertEquals("Speaker", savedLog().get(0).getLine2());
        assertEquals(1, savedLog().size());
    }

    @Test
    public void classicEntryInTheSavedLogDescribesTheClassicDeviceAfterABleResult() throws InterruptedException {
        startReady();
        tapStart().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        BluetoothDevice speaker = device("11:22:33:44:55:66", "Speaker", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Sent without EXTRA_RSSI, so the entry records -32768, Short.MIN_VALUE, as its RSSI.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        idle();

        String entry = savedLog().get(1).getLine1();
        // Only the start and end are compared, because the S. Bytes part is a byte array's default
        // toString, whose hash part varies between runs.
        assertTrue(entry, entry.startsWith("Device: Speaker, RSSI: -32768, Type: 1, Status:  , S. Bytes: [B@"));
        assertTrue(entry, entry.endsWith(", Hash: " + speaker.hashCode() + "\n"));
    }

    @Test
    public void tapOnARealtimeRowShowsItsFieldsAndTheStarSavesAFavourite() throws InterruptedException {
        startReady();
        tapStart().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        idle();

        row(realtime(), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tag1", text(dialog, R.id.nameT));
        assertEquals("AA:BB:CC:DD:EE:01", text(dialog, R.id.macT));
        assertEquals("-60", text(dialog, R.id.rssiT));
        assertEquals("2", text(dialog, R.id.typeT));
        assertEquals("0000180f-0000-1000-8000-00805f9b34fb", text(dialog, R.id.uuidsT));
        assertEquals("02010603030F1805FF4C000102", text(dialog, R.id.dataT));
        assertEquals("AgEGAwMPGAX/TAABAg==", text(dialog, R.id.extraT));
        assertTrue(text(dialog, R.id.manuT).startsWith("76=[1, 2]"));
        assertEquals("[Unknown]", text(dialog, R.id.sdataT));
        // Compared after trim, so only the value has to match, not any surrounding whitespace.
        assertEquals("17", text(dialog, R.id.eventT).trim());

        View star = dialog.findViewById(R.id.imageViewF);
        // The star saves the shown device as a favourite and switches to the full-star drawable;
        // savedFavourites reads it back from preferences, with rssi in getLine7.
        star.performClick();
        assertEquals("Added to Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_fullstar, shadowOf(star.getBackground()).getCreatedFromResId());
        assertEquals("Tag1", savedFavourites().get(0).getLine1());
        assertEquals("-60", savedFavourites().get(0).getLine7());

        dialog.findViewById(R.id.imageViewExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tapOnADeviceSeenOnceShowsItsFirstSightingAndTheStarSavesAFavourite() throws InterruptedException {
        startReady();
        ScanCallback callback = tapStart();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:02", "Tag2", -70));
        // Tag1 comes back after Tag2, so it is not a back-to-back repeat and adds a realtime row,
        // while its detected-once row keeps the first RSSI, -60.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -40));
        idle();

        row(detectedOnce(), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tag1", text(dialog, R.id.nameT));
        assertEquals("-60", text(dialog, R.id.rssiT));

        dialog.findViewById(R.id.imageViewF).performClick();
        assertEquals("Added to Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals("AA:BB:CC:DD:EE:01", savedFavourites().get(0).getLine3());

        // Tapping CajaN also closes the dialog, just as imageViewExit does.
        dialog.findViewById(R.id.CajaN).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsHighlightTheChosenDeviceTypeAndOpenHistoryAndFavourites() throws InterruptedException {
        startReady();
        ScanCallback callback = tapStart();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        // A dual-mode device next to the LE one gives the highlight a row that it must leave
        // alone.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                device("AA:BB:CC:DD:EE:03", "Dual", BluetoothDevice.DEVICE_TYPE_DUAL), ScanRecord.parseFromBytes(RECORD), -50, 0));

        activity.findViewById(R.id.button).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.button7).performClick();
        settings.findViewById(R.id.red).performClick();
        // After button7 and red, row 0 (the LE device) turns red in both lists, while row 1, the
        // dual device, stays black.
        assertEquals(Color.RED, background(realtime(), 0));
        assertEquals(Color.BLACK, background(realtime(), 1));
        assertEquals(Color.RED, background(detectedOnce(), 0));

        settings.findViewById(R.id.checkBox).performClick();
        // Ticking checkBox turns the highlight of row 0 yellow.
        assertEquals(Color.YELLOW, background(realtime(), 0));

        settings.findViewById(R.id.button9).performClick();
        // button9 returns row 0 to black.
        assertEquals(Color.BLACK, background(realtime(), 0));

        settings.findViewById(R.id.hitorypop).performClick();
        // Each getNextStartedActivity call removes the latest start, so these two calls see the
        // history screen and then the favourites screen.
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.favbutton).performClick();
        assertEquals(MainActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int background(ListView list, int position) {
        // Expects the row background to be a ColorDrawable; any other drawable makes the cast
        // throw.
        return ((ColorDrawable) row(list, position).getBackground()).getColor();
    }

    @Test
    public void refreshEmptiesBothListsAndTheirCounters() throws InterruptedException {
        startReady();
        // One result gives both lists a row for Refresh to clear.
        tapStart().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("AA:BB:CC:DD:EE:01", "Tag1", -60));
        idle();

        button(activity, "Refresh").performClick();

        assertEquals(0, realtime().getAdapter().getCount());
        assertEquals(0, detectedOnce().getAdapter().getCount());
        assertEquals("Log Realtime Scan (0)", title(R.id.logtit));
        assertEquals("Devices Detected Once (0)", title(R.id.devtit));
    }

    @Test
    public void exitEndsTheProcess() {
        startReady();
        // 0 means Exit called System.exit(0); exitStatusOf blocks the call, so the test keeps
        // running.
        assertEquals(Integer.valueOf(0), exitStatusOf(button(activity, "Exit")));
    }

    @Test
    public void everyScreenRunsWithTheAdsSdkAndShowsNoInterstitialBeforeOneLoads() throws InterruptedException {
        startReady();
        tapStart();
        // No screen was started after the scan began, so no interstitial appeared without a loaded
        // ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (Activity screen : List.of(activity, Robolectric.buildActivity(MainActivity2.class).setup().get(),
                Robolectric.buildActivity(MainActivity3.class).setup().get())) {
            // Each screen inflates a real AdView under Robolectric.
            assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        }
    }
}
