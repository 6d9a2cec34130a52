/*
 * Drives the four booking screens with Robolectric in the order a user meets them: details, item
 * bag, day and time slot, then thanks. Each test builds one activity, presses its views through
 * click, and checks toasts, shared preferences and the next started activity. Later screens are
 * seeded through storeBooking rather than by walking the earlier ones, and most tests call
 * startApp first. The booking test reads what the test server received from server.bookings and
 * what the device stored through AppointmentImpl.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import in.sylanor.data.AppointmentData;
import in.sylanor.data.TimeslotData;
import in.sylanor.data.impl.AppointmentImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: booking details, items, day and time, thanks. */
public class BookingTest extends ServerTestBase {

    /**
     * Writes straight into the view with the given id, which must be an EditText or the cast
     * throws.
     */
    private static void type(BookAppointmentActivity book, int id, String value) {
        ((EditText) book.findViewById(id)).setText(value);
    }

    /**
     * Formats a time as full weekday, two-digit day, short month and four-digit year, using the
     * default locale and time zone. The day field is compared against this form.
     */
    private static String format(long millis) {
        return new SimpleDateFormat("EEEE, dd MMM yyyy").format(millis);
    }

    /**
     * Presses next, then requires that the latest toast is the given text and that no activity has
     * started since the started-activity queue was last read.
     */
    private void assertRefused(BookAppointmentActivity book, String toast) {
        click(book, R.id.rel_next);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void detailsArePrefilledStoredAndOpenItems() throws Exception {
        startApp();
        // The preferences are written before HomeActivity is built, so the details screen finds
        // them when it is created.
        prefs.edit().putString("Name", "Asha").putString("Mobile", "9800000001").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.rel_book);
        BookAppointmentActivity book = startNext(BookAppointmentActivity.class);

        assertEquals("Asha", text(book, R.id.edit_name));
        assertEquals("BANGALORE", text(book, R.id.edit_city));
        AutoCompleteTextView area = (AutoCompleteTextView) book.findViewById(R.id.auto_area);
        // The area field's suggestions come from an adapter of three names. The area typed later
        // has to match one of them, or next is refused, as the refusal test shows with an unknown
        // area.
        assertEquals(3, area.getAdapter().getCount());
        assertEquals("Koramangala", area.getAdapter().getItem(0));

        type(book, R.id.edit_email, "asha@example.com");
        type(book, R.id.edit_address1, "12 MG Road");
        area.setText("Indiranagar");
        // The stored preferences are checked only after the next screen has started, because the
        // values are saved by this press.
        click(book, R.id.rel_next);
        startNext(BookAppointmentDetailActivity.class);
        assertEquals("asha@example.com", prefs.getString("Email", ""));
        assertEquals("12 MG Road", prefs.getString("Address1", ""));
        assertEquals("Indiranagar", prefs.getString("Area", ""));
        assertEquals("2", prefs.getString("Area_id", ""));
    }

    @Test
    public void detailsRefuseEachMissingFieldInTurnAnUnknownAreaAndOffline() throws Exception {
        startApp();
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class).setup().get();
        assertRefused(book, "please enter name");
        type(book, R.id.edit_name, "Asha");
        // An address without a domain fails the e-mail pattern and gets the same toast as an empty
        // field.
        type(book, R.id.edit_email, "asha@");
        assertRefused(book, "please enter email address");
        type(book, R.id.edit_email, "asha@example.com");
        assertRefused(book, "please enter mobile");
        type(book, R.id.edit_mobile, "9800000001");
        assertRefused(book, "please enter address");
        type(book, R.id.edit_address1, "12 MG Road");
        assertRefused(book, "please select area");
        // Non-empty area text that is not one of the offered areas is refused in the same way as
        // an empty area.
        type(book, R.id.auto_area, "Whitefield");
        assertRefused(book, "please select area");

        type(book, R.id.auto_area, "Indiranagar");
        // Clearing the active network makes the connection check fail. The refusal therefore comes
        // from that check, even though every field is now valid.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertRefused(book, app.getString(R.string.internet_connection_unavailable));
    }

    @Test
    public void itemsPopupSetsQuantitiesAndFillsTheBag() throws Exception {
        startApp();
        BookAppointmentDetailActivity items = Robolectric.buildActivity(BookAppointmentDetailActivity.class).setup().get();
        // Idling the main looper runs posted work, so the grid has its four children before they
        // are read.
        shadowMainLooper().idle();
        GridView grid = (GridView) items.findViewById(R.id.grid_stitch);
        assertEquals(4, grid.getChildCount());
        View kurta = grid.getChildAt(1);
        View blouse = grid.getChildAt(2);
        assertEquals("Blouse", text(blouse, R.id.txt_title));
        assertEquals("₹ 300", text(blouse, R.id.txt_price));
        ImageView image = (ImageView) blouse.findViewById(R.id.img_type);
        // The image first shows the loading placeholder and is replaced later. The test waits for
        // that swap before checking the loaded image's 64-pixel width.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading_icon);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());

        blouse.findViewById(R.id.txt_add).performClick();
        assertEquals(View.VISIBLE, items.findViewById(R.id.rel_popup).getVisibility());
        assertEquals("Blouse", text(items, R.id.txt_popup_title));
        assertEquals("₹ 300", text(items, R.id.txt_popup_total_price));
        // Plus, plus, minus ends at 1, so a newly opened item starts at quantity 0: 0 + 1 + 1 - 1
        // = 1.
        click(items, R.id.img_plus);
        click(items, R.id.img_plus);
        click(items, R.id.img_minus);
        assertEquals("1", text(items, R.id.txt_popup_qty));
        click(items, R.id.txt_done);
        assertEquals(View.GONE, items.findViewById(R.id.rel_popup).getVisibility());

        // Two presses of plus from 0 give the kurta a quantity of 2.
        kurta.findViewById(R.id.txt_add).performClick();
        click(items, R.id.img_plus);
        click(items, R.id.img_plus);
        click(items, R.id.txt_done);
        // The bag count is the sum of quantities, 2 + 1 = 3, not the number of distinct items.
        assertEquals("3", text(items, R.id.txt_bag_qty));
        assertEquals("3", prefs.getString("BagSize", ""));
        // Kurta 250 x 2 and blouse 300 x 1.
        assertEquals("800", prefs.getString("TotalPrice", ""));
        // ItemData is a JSON object wrapping an array. The kurta, added second, sits at index 0,
        // and the blouse at index 1 with id 2, so the array is not in the order items were added.
        JSONArray bag = new JSONObject(prefs.getString("ItemData", "")).getJSONArray("ItemData");
        assertEquals("Kurta without Lining", bag.getJSONObject(0).getString("title"));
        assertEquals(2, bag.getJSONObject(0).getInt("qty"));
        assertEquals(2, bag.getJSONObject(1).getInt("id"));

        click(items, R.id.rel_next);
        startNext(BookAppointmentDayTimeActivity.class);
    }

    @Test
    public void itemsRefuseAnEmptyBagAndAZeroQuantity() throws Exception {
        startApp();
        BookAppointmentDetailActivity items = Robolectric.buildActivity(BookAppointmentDetailActivity.class).setup().get();
        shadowMainLooper().idle();
        click(items, R.id.rel_next);
        assertEquals("please add least one item", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((GridView) items.findViewById(R.id.grid_stitch)).getChildAt(0).findViewById(R.id.txt_add).performClick();
        // Minus from the starting 0 stays at 0, so the quantity does not go negative.
        click(items, R.id.img_minus);
        assertEquals("0", text(items, R.id.txt_popup_qty));
        // Resetting the toasts makes the next assertion see a toast raised by done, not the
        // earlier one with the same text.
        ShadowToast.reset();
        click(items, R.id.txt_done);
        assertEquals("please add least one item", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, items.findViewById(R.id.rel_popup).getVisibility());
        assertEquals("0", prefs.getString("BagSize", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bookSendsTheAppointmentAndOpensThanks() throws Exception {
        startApp();
        storeBooking();
        BookAppointmentDayTimeActivity day = Robolectric.buildActivity(BookAppointmentDayTimeActivity.class).setup().get();
        shadowMainLooper().idle();
        // The day field starts at tomorrow, not today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(format(tomorrow.getTimeInMillis()), text(day, R.id.edit_day));
        ListView slots = (ListView) day.findViewById(R.id.list_stitch);
        assertEquals("10 AM - 12 PM", ((TimeslotData) slots.getAdapter().getItem(0)).getTimeslot());
        assertEquals("is ₹600.", text(day, R.id.txt_total_price));

        // Index 1 picks the second slot. That slot is what the server later receives as the
        // appointment time, while index 0 is the first slot.
        shadowOf(slots).performItemClick(1);
        click(day, R.id.rel_confirm);
        assertEquals(View.VISIBLE, day.findViewById(R.id.rel_popup).getVisibility());
        // The summary combines the stored total and item count: 600 for 2 items.
        assertEquals("₹ 600 (2 items)", text(day, R.id.txt_summary));
        click(day, R.id.txt_book);
        // Booking finishes off the main thread, so the test waits until the device table holds
        // exactly one appointment before it reads the next screen and the server's copy.
        waitFor(() -> new AppointmentImpl(app).getAll().size() == 1);

        startNext(BookAppointmentThanksActivity.class);
        JSONObject sent = server.bookings.get(0);
        assertEquals("device-1", sent.getString("deviceid"));
        assertEquals("Asha", sent.getString("name"));
        assertEquals("Indiranagar", sent.getString("area_name"));
        assertEquals("12 PM - 2 PM", sent.getString("appointment_time"));
        AppointmentData stored = (AppointmentData) new AppointmentImpl(app).getAll().get(0);
        // The stored date is in seconds. Multiplying it by 1000 gives milliseconds, which format
        // to the same string the day field shows.
        assertEquals(text(day, R.id.edit_day), format(stored.getAppointment_date() * 1000L));
        assertEquals("12 PM - 2 PM", stored.getAppointment_time());
        // Reading the stored item_data back through MakePrice gives the same 600 the screen
        // showed, so the saved items kept their prices.
        assertEquals(600, in.sylanor.util.Util.MakePrice(stored.getItem_data()));
    }

    @Test
    public void dayTimeRefusesConfirmWithoutSlotAndTakesAPickedDate() {
        storeBooking();
        BookAppointmentDayTimeActivity day = Robolectric.buildActivity(BookAppointmentDayTimeActivity.class).setup().get();
        click(day, R.id.rel_confirm);
        assertEquals("please select time slot", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, day.findViewById(R.id.rel_popup).getVisibility());

        click(day, R.id.edit_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 5);
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button and idling the looper lets the date listener write the new
        // day before the field is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertEquals(format(later.getTimeInMillis()), text(day, R.id.edit_day));
    }

    @Test
    public void thanksShowsTheBookingAndDoneOpensSocialThenManage() {
        storeBooking();
        // The thanks screen shows these two preferences verbatim, as the day and time assertions
        // check.
        prefs.edit().putString("Day", "Friday, 01 Jan 2027").putString("Timeslot", "12 PM - 2 PM").commit();
        BookAppointmentThanksActivity thanks = Robolectric.buildActivity(BookAppointmentThanksActivity.class).setup().get();
        assertEquals("Asha", text(thanks, R.id.txt_name));
        assertEquals("is ₹600.", text(thanks, R.id.txt_price));
        assertEquals("Friday, 01 Jan 2027", text(thanks, R.id.txt_day));
        assertEquals("12 PM - 2 PM", text(thanks, R.id.txt_time));
        assertEquals("Indiranagar", text(thanks, R.id.txt_area));
        assertEquals(View.GONE, thanks.findViewById(R.id.txt_address2).getVisibility());
        ListView items = (ListView) thanks.findViewById(R.id.list_stitch);
        // Each item row reads quantity, then title.
        assertEquals("2 Blouse", items.getAdapter().getItem(0));

        // The first done opens SocialActivity. A freshly built thanks screen then opens
        // ManageBookingActivity instead, so done's target depends on state that outlives the first
        // instance.
        click(thanks, R.id.rel_done);
        startNext(SocialActivity.class);
        thanks = Robolectric.buildActivity(BookAppointmentThanksActivity.class).setup().get();
        click(thanks, R.id.rel_done);
        assertEquals(ManageBookingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back on the thanks screen returns to HomeActivity rather than to the booking steps.
        thanks.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        startNext(HomeActivity.class);
    }
}
