/*
 * Robolectric tests for the history screen: each seeds the "task list" entry of the "shared
 * preferences" file with a Gson-encoded list of ExampleItem and builds MainActivity2 through its
 * full lifecycle. They check the count in the title, the rows, the delete-all confirmation, and
 * the Back and Exit buttons. The button and exit helpers come from MainActivityTest. The delete
 * test also builds MainActivity, because that screen loads the same saved log into its static
 * list, and an empty list there proves the deletion reached storage.
 */
package com.util.fires.hiddenbluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity2 openWithTwoEntries() {
        List<ExampleItem> log = List.of(
                new ExampleItem("Device: Tag1", "Tag1", "01-01-2026 10:00:00", "AA:BB:CC:DD:EE:01"),
                new ExampleItem("Device: Tag2", "Tag2", "01-01-2026 10:00:01", "AA:BB:CC:DD:EE:02"));
        // commit writes synchronously, so the activity built on the next line already reads both
        // entries.
        app.getSharedPreferences("shared preferences", 0).edit().putString("task list", new Gson().toJson(log)).commit();
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    private static String title(MainActivity2 activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private static RecyclerView list(MainActivity2 activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void opensWithTheSavedScanLog() {
        // Preferences hold nothing saved before seeding, so a screen built here counts zero
        // entries.
        assertEquals("History Scan Log (0)", title(Robolectric.buildActivity(MainActivity2.class).setup().get()));

        MainActivity2 activity = openWithTwoEntries();

        assertEquals("History Scan Log (2)", title(activity));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Child 1 is the second row; setup has already laid out both rows, so getChildAt can find
        // it.
        TextView name = list(activity).getChildAt(1).findViewById(R.id.textview_line2);
        assertEquals("Tag2", name.getText().toString());
    }

    @Test
    public void deleteAllAsksFirstAndAcceptEmptiesTheSavedLog() {
        MainActivity2 activity = openWithTwoEntries();

        MainActivityTest.button(activity, "Delete all").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnCancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        MainActivityTest.button(activity, "Delete all").performClick();
        // Accept is clicked on the dialog taken after the first tap, so this step relies on the
        // second "Delete all" showing that same dialog again.
        confirm.findViewById(R.id.btnAcceptN).performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals("History deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals("Removed", title(activity));

        // Fresh screens reload from preferences, so these checks show the log was emptied in
        // storage and not only on screen.
        assertEquals("History Scan Log (0)", title(Robolectric.buildActivity(MainActivity2.class).setup().get()));
        // threadV is interrupted at once so MainActivity's thread does not keep running after the
        // test.
        Robolectric.buildActivity(MainActivity.class).setup().get().threadV.interrupt();
        assertTrue(MainActivity.mExampleList.isEmpty());
    }

    @Test
    public void backFinishesWithoutAnInterstitialAndExitEndsTheProcess() {
        MainActivity2 activity = openWithTwoEntries();
        MainActivityTest.button(activity, "Back").performClick();
        // Runs pending main-looper work before the finishing state is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No next started intent means Back started no other screen on its way out.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        activity = openWithTwoEntries();
        // exitStatusOf returns 0 only when Exit reached System.exit(0); its SecurityManager stops
        // the call, so the test process keeps running.
        assertEquals(Integer.valueOf(0), MainActivityTest.exitStatusOf(MainActivityTest.button(activity, "Exit")));
        assertTrue(activity.isFinishing());
    }
}
