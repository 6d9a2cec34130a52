/*
 * Starts the app from SplaceActivity against the web service and checks what the start leaves: the
 * rows loaded into the local tables, the next screen asked for, a toast when offline, and the push
 * id kept in prefs and sent to the server. Connectivity is switched through the
 * ConnectivityManager shadow, and the server is made to fail by deleting its data file or by
 * stopping it.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.sylanor.data.impl.AreaImpl;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.data.impl.TimeslotImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: data sync and push registration at start. */
public class StartTest extends ServerTestBase {

    /**
     * waitFor only peeks, so the intent stays queued until it is read and removed here, and the
     * next call waits for a new start.
     */
    private String startAndWaitForNextScreen() throws Exception {
        Robolectric.buildActivity(SplaceActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startReplacesTablesAndOpensTourThenHome() throws Exception {
        // A fresh install has no FirstTour pref, so the tour comes first; 4, 3 and 3 are the rows
        // that the server's data gives.
        assertEquals(TourMainActivity.class.getName(), startAndWaitForNextScreen());
        assertEquals(4, new StitchingCostImpl(app).getAll().size());
        assertEquals(3, new AreaImpl(app).getAll().size());
        assertEquals(3, new TimeslotImpl(app).getAll().size());

        prefs.edit().putString("FirstTour", "N").commit();
        assertEquals(HomeActivity.class.getName(), startAndWaitForNextScreen());
        // Replaced, not added to.
        assertEquals(4, new StitchingCostImpl(app).getAll().size());
    }

    @Test
    public void offlineOrFailedStartGoesOnOnlyWithLoadedData() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplaceActivity.class).setup();
        // Offline no screen is started, so there is nothing to wait for; a fixed pause lets the
        // start's background work end before the looper runs what it posted.
        Thread.sleep(300);
        shadowMainLooper().idle();

        assertEquals(app.getString(R.string.internet_connection_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(new StitchingCostImpl(app).getAll().isEmpty());

        shadowOf(manager).setActiveNetworkInfo(online);
        // This online start loads the tables, so the offline start after it goes on to the tour.
        startAndWaitForNextScreen();
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(TourMainActivity.class.getName(), startAndWaitForNextScreen());

        // The server fails the request: the loaded data is kept.
        shadowOf(manager).setActiveNetworkInfo(online);
        DATA.delete();
        assertEquals(TourMainActivity.class.getName(), startAndWaitForNextScreen());
        assertEquals(4, new StitchingCostImpl(app).getAll().size());
    }

    @Test
    public void startRegistersForPushUntilTheServerHasTheId() throws Exception {
        server.stop();
        Robolectric.buildActivity(SplaceActivity.class).setup();
        // The registration, then its send, which fails.
        finishSerialTasks();
        finishSerialTasks();
        server.start(443);
        // The id is kept once registration returns it, while GCM_DONE stays empty until the server
        // has taken it.
        assertFalse(prefs.getString("GCM_ID", "").isEmpty());
        assertEquals("", prefs.getString("GCM_DONE", ""));

        startAndWaitForNextScreen();
        waitFor(() -> "DONE".equals(prefs.getString("GCM_DONE", "")));
        String gcmId = prefs.getString("GCM_ID", "");
        assertFalse(gcmId.isEmpty());
        assertEquals(gcmId, server.tokens.get("device-1"));

        // A stored GCM_ID is not registered again.
        server.tokens.clear();
        startAndWaitForNextScreen();
        // The pause gives any send time to reach the server before tokens is checked.
        Thread.sleep(300);
        assertTrue(server.tokens.isEmpty());
    }
}
