/*
 * Exercises the bookings list and the cancel screen against the test server. Bookings are made
 * through the app by bookThroughApp with a slot index. The local table is then cleared or read
 * back, so each screen has to work from what the server returns. Helpers switch the device
 * offline, open the cancel screen for the first stored booking by its w_id, and treat a closed
 * progress dialog as the sign that a request has finished.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import in.sylanor.data.AppointmentData;
import in.sylanor.data.impl.AppointmentImpl;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the list of bookings and cancelling one. */
public class ManageBookingTest extends ServerTestBase {

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Takes the first row of the local appointment table. The extra carries w_id as a string, the
     * same form the list screen sends when a row is picked.
     */
    private ManageBookingCancelActivity openCancel() {
        AppointmentData booking = (AppointmentData) new AppointmentImpl(app).getAll().get(0);
        Intent intent = new Intent(app, ManageBookingCancelActivity.class).putExtra("appo_id", "" + booking.getW_id());
        return Robolectric.buildActivity(ManageBookingCancelActivity.class, intent).setup().get();
    }

    /**
     * Assumes a progress dialog has already been shown; the wait ends once the latest dialog is no
     * longer showing.
     */
    private void waitForRequest() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listFetchesBookingsShowsThemAndFetchesAgainOnRestart() throws Exception {
        startApp();
        storeBooking();
        bookThroughApp(0);
        // The second booking holds one item priced 0, so its total comes out 0. The list shows
        // that as "As per requirement" instead of a rupee amount.
        prefs.edit().putString("ItemData", "{\"ItemData\":[{\"id\":4,\"title\":\"Ghaghra Choli\",\"price\":0,\"qty\":1}]}").commit();
        bookThroughApp(2);
        // Emptying the local table means the list can only be filled by the server fetch.
        new AppointmentImpl(app).deleteAll();

        ActivityController<ManageBookingActivity> controller = Robolectric.buildActivity(ManageBookingActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list_stitch);
        // The fetch is asynchronous, so the test waits for an adapter holding both bookings, then
        // idles the looper so queued UI work runs.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowMainLooper().idle();
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(text(first, R.id.txt_date), text(second, R.id.txt_date));
        // Row order is not fixed, so the two time-and-description strings are compared as a set.
        // Slot 0 with the 600 bag and slot 2 with the zero-price item produce these two strings.
        assertEquals(new HashSet<String>(Arrays.asList("10 AM - 12 PM ₹ 600", "4 PM - 6 PM INR As per requirement.")),
                new HashSet<String>(Arrays.asList(text(first, R.id.txt_time) + " " + text(first, R.id.txt_des),
                        text(second, R.id.txt_time) + " " + text(second, R.id.txt_des))));

        // Clicking row 1 opens the cancel screen with that row's w_id as the appo_id string extra.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageBookingCancelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + ((AppointmentData) list.getAdapter().getItem(1)).getW_id(), opened.getStringExtra("appo_id"));

        // The second server booking is marked cancelled, then the screen goes through restart and
        // fetches again. The list drops to one row, so cancelled bookings are left out.
        server.bookings.get(1).put("status", "cancelled");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void listOfflineShowsToastAndSendsNothing() {
        goOffline();
        ManageBookingActivity manage = Robolectric.buildActivity(ManageBookingActivity.class).setup().get();
        assertEquals(app.getString(R.string.internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) manage.findViewById(R.id.list_stitch)).getAdapter());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelShowsTheBookingAndCancelsItOnTheServer() throws Exception {
        startApp();
        storeBooking();
        bookThroughApp(1);
        ManageBookingCancelActivity cancel = openCancel();
        assertEquals("Asha", text(cancel, R.id.txt_name));
        assertEquals("asha@example.com", text(cancel, R.id.txt_email));
        assertEquals("12 MG Road", text(cancel, R.id.txt_address1));
        assertEquals(View.GONE, cancel.findViewById(R.id.txt_address2).getVisibility());
        assertEquals("Indiranagar", text(cancel, R.id.txt_area));
        assertEquals("12 PM - 2 PM", text(cancel, R.id.txt_time));
        assertEquals("₹ 600", text(cancel, R.id.txt_price));
        assertEquals("2 Blouse", ((ListView) cancel.findViewById(R.id.list_stitch)).getAdapter().getItem(0));

        // A cancel press answered with no only closes the confirmation popup. The request is sent
        // by a second press followed by yes.
        click(cancel, R.id.rel_cancel);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.rel_popup).getVisibility());
        click(cancel, R.id.txt_no);
        assertEquals(View.GONE, cancel.findViewById(R.id.rel_popup).getVisibility());
        click(cancel, R.id.rel_cancel);
        click(cancel, R.id.txt_yes);
        waitForRequest();
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.rel_popup_thanks).getVisibility());
        // The server row's status becomes cancelled, and the thanks text repeats the day the
        // screen showed.
        assertEquals("cancelled", server.bookings.get(0).getString("status"));
        assertEquals("Your booking for " + text(cancel, R.id.txt_day) + " has been cancelled.", text(cancel, R.id.txt_day_thanks));

        click(cancel, R.id.txt_new_booking);
        startNext(BookAppointmentActivity.class);
    }

    @Test
    public void cancelRefusedOrOfflineLeavesThanksHidden() throws Exception {
        startApp();
        storeBooking();
        bookThroughApp(0);
        server.bookings.get(0).put("status", "cancelled");
        ManageBookingCancelActivity cancel = openCancel();
        click(cancel, R.id.rel_cancel);
        click(cancel, R.id.txt_yes);
        waitForRequest();
        assertEquals(View.GONE, cancel.findViewById(R.id.rel_popup_thanks).getVisibility());

        // Resetting the status to active means any offline request that still reached the server
        // would change it. The 200 ms sleep gives such a request time to land before the check.
        server.bookings.get(0).put("status", "active");
        goOffline();
        click(cancel, R.id.txt_yes);
        assertEquals(app.getString(R.string.internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals("active", server.bookings.get(0).getString("status"));
        assertFalse(cancel.findViewById(R.id.rel_popup_thanks).getVisibility() == View.VISIBLE);
    }
}
