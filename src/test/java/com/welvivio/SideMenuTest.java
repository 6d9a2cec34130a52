/*
 * Drives the side menu that each screen shares through BaseActivity, on a fresh install. One test
 * fills the stitching cost table itself and follows the Home menu to the list screen. The other
 * builds every screen in turn and clicks all five drawer entries, checking which activity each
 * click asks for and that the drawer ends closed.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import in.sylanor.data.StitchingCostData;
import in.sylanor.data.impl.StitchingCostImpl;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: Home and the side menu of BaseActivity. */
public class SideMenuTest extends ServerTestBase {

    /**
     * Read in step with OPENS: ENTRIES[i] must ask for OPENS[i], so an entry added here needs its
     * screen at the same position there.
     */
    private static final int[] ENTRIES = {R.id.txt_book_appoinment, R.id.txt_manage_booking, R.id.txt_stitching_cost,
            R.id.txt_feedback, R.id.txt_social};
    private static final Class<?>[] OPENS = {BookAppointmentActivity.class, ManageBookingActivity.class,
            StitchingCostActivity.class, FeedbackActivity.class, SocialActivity.class};

    /** Runs the frames that drawing runs on a device, which move the drawer. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about 960 ms of looper time, and computeScroll after each
        // frame moves the drawer's animation on, so openDrawer and the close a click causes have
        // finished before isDrawerOpen is read.
        for (int frame = 0; frame < 60; frame++) {
            shadowMainLooper().idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeMenuOpensStitchingCost() {
        // The rows go straight into the local table, so no server data is needed; Kurta, inserted
        // second, is expected first, so the check rests on the screen's own order.
        ArrayList<StitchingCostData> rows = new ArrayList<StitchingCostData>();
        rows.add(new StitchingCostData(0, 2, "Blouse", 300, "", ""));
        rows.add(new StitchingCostData(0, 3, "Kurta", 250, "", ""));
        new StitchingCostImpl(app).insertAll(rows);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_stitching_cost).performClick();

        StitchingCostActivity cost = startNext(StitchingCostActivity.class);
        ListView list = (ListView) cost.findViewById(R.id.list_stitch);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title);
        assertEquals("Kurta", first.getText().toString());
    }

    /** Each screen's entries open their screens and close the drawer; the screen's own entry does nothing. */
    @Test
    public void everyScreenMenuOpensEachOtherScreenAndCloses() {
        storeBooking();
        // Each pair is a screen and the index in ENTRIES whose click must start nothing, or -1
        // where every entry opens a screen; storeBooking above gives the booking screens the
        // details they read.
        Object[][] screens = {{HomeActivity.class, -1}, {BookAppointmentActivity.class, 0},
                {BookAppointmentDetailActivity.class, -1}, {BookAppointmentDayTimeActivity.class, -1},
                {BookAppointmentThanksActivity.class, -1}, {ManageBookingActivity.class, 1},
                {ManageBookingCancelActivity.class, 4}, {StitchingCostActivity.class, 2}, {FeedbackActivity.class, 3},
                {SocialActivity.class, 4}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            for (int i = 0; i < ENTRIES.length; i++) {
                drawer.openDrawer(Gravity.START);
                settle(drawer);
                assertTrue(drawer.isDrawerOpen(Gravity.START));
                click(activity, ENTRIES[i]);
                settle(drawer);
                // Reading the next started activity also removes it, so each click is checked
                // alone; the started screen is never built, so the same activity stays in front.
                Intent next = shadowOf(app).getNextStartedActivity();
                String where = activity.getClass().getSimpleName() + " entry " + i;
                if (i == (Integer) screen[1]) {
                    assertNull(where, next);
                } else {
                    assertEquals(where, OPENS[i].getName(), next.getComponent().getClassName());
                }
                assertFalse(where, drawer.isDrawerOpen(Gravity.START));
            }
        }
    }
}
