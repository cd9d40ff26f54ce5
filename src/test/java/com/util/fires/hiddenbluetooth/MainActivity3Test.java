/*
 * Robolectric tests for the favourites screen: each seeds "task listF" in "shared preferencesF"
 * with two Gson-encoded ExampleItemF entries and builds MainActivity3. They check the rows, the
 * detail dialog that opens when a row is tapped, deletion through the star and a confirmation
 * dialog, and that Back starts no other screen. The deletion check then builds a new screen and
 * reads the static MainActivity3.mExampleList, so a single entry there proves the removal was
 * written back to preferences.
 */
package com.util.fires.hiddenbluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ExampleItemF favourite(String name, String mac, String rssi) {
        // Seventeen string slots; only name (first), mac (third), rssi (seventh) and the last
        // slot, read back as the manufacturer field, vary or are checked here, and the other
        // values are shared by both entries.
        return new ExampleItemF(name, "[B@1", mac, "11", "2", "id", rssi, "0201", "0", "180f", "22", "[Unknown]", "17", "", "AgE=", "01-01-2026 10:00:00", "76=[1, 2]");
    }

    private MainActivity3 openWithTwoFavourites() {
        List<ExampleItemF> favourites = List.of(favourite("Tag1", "AA:BB:CC:DD:EE:01", "-60"), favourite("Tag2", "AA:BB:CC:DD:EE:02", "-70"));
        app.getSharedPreferences("shared preferencesF", 0).edit().putString("task listF", new Gson().toJson(favourites)).commit();
        return Robolectric.buildActivity(MainActivity3.class).setup().get();
    }

    private static RecyclerView list(MainActivity3 activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void opensWithTheSavedFavouritesAndATapShowsItsFields() {
        MainActivity3 activity = openWithTwoFavourites();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Row 1 holds the second favourite, so its mac view shows the second address.
        TextView mac = list(activity).getChildAt(1).findViewById(R.id.textview_linemac);
        assertEquals("AA:BB:CC:DD:EE:02", mac.getText().toString());

        list(activity).getChildAt(1).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the tapped entry's name, mac, rssi and last slot unchanged.
        assertEquals("Tag2", MainActivityTest.text(dialog, R.id.nameT));
        assertEquals("AA:BB:CC:DD:EE:02", MainActivityTest.text(dialog, R.id.macT));
        assertEquals("-70", MainActivityTest.text(dialog, R.id.rssiT));
        assertEquals("76=[1, 2]", MainActivityTest.text(dialog, R.id.manuT));
        dialog.findViewById(R.id.imageViewExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theStarDeletesTheTappedFavouriteForGoodAfterConfirming() {
        MainActivity3 activity = openWithTwoFavourites();
        list(activity).getChildAt(0).performClick();
        // The star opens a confirmation on top of the detail dialog, so getLatestDialog on the
        // next line returns that confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewF).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(2, list(activity).getAdapter().getItemCount());

        list(activity).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewF).performClick();
        // Accepting removes the tapped row 0, which leaves the second favourite alone in the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAcceptN).performClick();
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // The new screen fills the static list from preferences again, so its one remaining entry
        // shows the deletion was saved.
        Robolectric.buildActivity(MainActivity3.class).setup();
        assertEquals(1, MainActivity3.mExampleList.size());
        assertEquals("Tag2", MainActivity3.mExampleList.get(0).getLine1());
    }

    @Test
    public void backFinishesWithoutAnInterstitial() {
        MainActivity3 activity = openWithTwoFavourites();
        MainActivityTest.button(activity, "Back").performClick();
        assertTrue(activity.isFinishing());
        // No next started intent means Back opened no other screen before finishing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
