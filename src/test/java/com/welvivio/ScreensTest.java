/*
 * Covers the tour pager, the stitching cost list, the feedback form and the contact screen. Each
 * test builds one activity with Robolectric, presses views, and checks backgrounds by the resource
 * they were made from, view offsets, toasts, started intents and what the test server received.
 * The feedback submission completes off the main thread, so its test waits for the activity to
 * finish. Offline cases clear the active network first.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import in.sylanor.fragment.MainActivityFour;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 12, 13 and 14: tour, stitching cost, feedback, social. */
public class ScreensTest extends ServerTestBase {

    /**
     * Reports which drawable resource a view's background was built from, so selected and
     * unselected states can be told apart by id.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Clicks an entry and checks the action and data of the started intent. Reading the intent
     * removes it from the queue, so each call sees only its own click.
     */
    private void assertStarts(SocialActivity social, int id, String action, String uri) {
        click(social, id);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    @Test
    public void tourShowsFourPagesSwapsBarsOnTheLastAndNextOpensHome() {
        TourMainActivity tour = Robolectric.buildActivity(TourMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
        View dots = tour.findViewById(R.id.lin_button);
        View next = tour.findViewById(R.id.rel_next_button);
        // The hidden bar's offset is 100 density-independent pixels in pixels, for example 200 at
        // density 2. The 0.1 tolerance in the checks allows for float rounding.
        float hidden = 100 * tour.getResources().getDisplayMetrics().density;
        // Idling for one second lets the bar animations finish before offsets are read.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof MainActivityFour);
        assertEquals(R.drawable.rounded_cell_fill, background(tour.findViewById(R.id.btn1)));
        // On the first page the dots bar is in place and the next button sits one hidden offset
        // down.
        assertEquals(hidden, next.getTranslationY(), 0.1);

        pager.setCurrentItem(3);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.rounded_cell_empty, background(tour.findViewById(R.id.btn1)));
        assertEquals(R.drawable.rounded_cell_fill, background(tour.findViewById(R.id.btn4)));
        // On the last page the two swap: the dots slide down by the same amount and next moves to
        // 0.
        assertEquals(hidden, dots.getTranslationY(), 0.1);
        assertEquals(0, next.getTranslationY(), 0.1);

        // Going back from the last page restores the dots and hides next again, so the swap
        // follows the current page in both directions.
        pager.setCurrentItem(2);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.rounded_cell_fill, background(tour.findViewById(R.id.btn3)));
        assertEquals(0, dots.getTranslationY(), 0.1);
        assertEquals(hidden, next.getTranslationY(), 0.1);

        pager.setCurrentItem(3);
        click(tour, R.id.rel_next_button);
        // Next on the last page records FirstTour as N, opens home and finishes the tour activity.
        assertEquals("N", prefs.getString("FirstTour", ""));
        startNext(HomeActivity.class);
        assertTrue(tour.isFinishing());
    }

    @Test
    public void stitchingCostListsServerPricesCheapestFirstInAlternatingColours() throws Exception {
        startApp();
        StitchingCostActivity cost = Robolectric.buildActivity(StitchingCostActivity.class).setup().get();
        ListView list = (ListView) cost.findViewById(R.id.list_stitch);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Ghaghra Choli", text(first, R.id.txt_title));
        assertEquals("Kurta without Lining 250", text(second, R.id.txt_title) + " " + text(second, R.id.txt_price));
        // Rows alternate backgrounds, white on row 0 and list_bg on row 1.
        assertEquals(cost.getResources().getColor(R.color.white), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(cost.getResources().getColor(R.color.list_bg), ((ColorDrawable) second.getBackground()).getColor());
    }

    @Test
    public void feedbackSendsRatingAndCommentThenThanksAndCloses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Pressing the third star gives it the star2 background and leaves the fourth on star1, so
        // the stars up to the pressed one show the chosen rating.
        click(feedback, R.id.img_start3_enter);
        assertEquals(R.drawable.star2, background(feedback.findViewById(R.id.img_start3_enter)));
        assertEquals(R.drawable.star1, background(feedback.findViewById(R.id.img_start4_enter)));
        ((EditText) feedback.findViewById(R.id.edit_comment)).setText("Neat stitching ");
        click(feedback, R.id.rel_submit);
        // Sending goes through the network, so the test waits for the activity to finish before
        // checking the toast and the fields the server received.
        waitFor(() -> feedback.isFinishing());

        assertEquals("Your feedback is appreciated.", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.feedback.get(0).getString("rate"));
        // The trailing space typed in the comment is trimmed before it is sent.
        assertEquals("Neat stitching", server.feedback.get(0).getString("comment"));
        assertEquals("device-1", server.feedback.get(0).getString("deviceid"));
    }

    @Test
    public void feedbackRefusesEmptyCommentThenMissingRatingAndOffline() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.rel_submit);
        assertEquals("please enter comments", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_comment)).setText("Neat");
        click(feedback, R.id.rel_submit);
        assertEquals("please enter rate", ShadowToast.getTextOfLatestToast());

        click(feedback, R.id.img_start5_enter);
        goOffline();
        click(feedback, R.id.rel_submit);
        assertEquals(app.getString(R.string.internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void socialEntriesStartMailDialAndViewIntents() {
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        click(social, R.id.txt_email);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The e-mail entry wraps a mailto SENDTO intent in a chooser, so the real intent is read
        // from the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@tailorshop.example", mail.getData().getSchemeSpecificPart());

        // The first mobile text and the call icon dial the same number; the second mobile text
        // dials the other one.
        assertStarts(social, R.id.txt_mobile, Intent.ACTION_DIAL, "tel:+91-80-55501001");
        assertStarts(social, R.id.txt_mobile1, Intent.ACTION_DIAL, "tel:+91-80-55501002");
        assertStarts(social, R.id.img_call, Intent.ACTION_DIAL, "tel:+91-80-55501001");
        assertStarts(social, R.id.txt_website, Intent.ACTION_VIEW, "http://www.tailorshop.example/");
        assertStarts(social, R.id.img_website, Intent.ACTION_VIEW, "http://www.tailorshop.example/");
        assertStarts(social, R.id.img_facebook, Intent.ACTION_VIEW, "https://www.facebook.com/pages/TailorShop/100000000000000");
    }

    @Test
    public void socialWebEntriesNeedAConnection() {
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        goOffline();
        for (int id : new int[] {R.id.txt_website, R.id.img_website, R.id.img_facebook}) {
            // Toasts are reset for each entry so every assertion sees that entry's own toast.
            ShadowToast.reset();
            click(social, id);
            assertEquals(app.getString(R.string.internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
