/*
 * Feeds push messages through the app's broadcast receiver and intent service. push sends an
 * ordered broadcast with the receive action and the app's category, takes the service intent the
 * receiver started, and runs that service's handleIntent on the test thread. Each test can
 * therefore check the effects as soon as push returns.
 */
package com.welvivio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import in.sylanor.data.StitchingCostData;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.gcm.Gcm_IntentService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: push messages through Gcm_BroadcastReceiver and Gcm_IntentService. */
public class PushTest extends ServerTestBase {

    private void push(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.welvivio")
                .putExtra("message", message);
        // Idling the looper after the ordered broadcast lets the receiver run and start the
        // service before the test reads the started-service queue.
        app.sendOrderedBroadcast(intent, null);
        shadowMainLooper().idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Gcm_IntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(Gcm_IntentService.class, service).create().handleIntent();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateDataPushReloadsTablesFromChangedServerData() throws Exception {
        // Appends one stitchingcost row to the server's data file so a reload has something new to
        // pick up. Afterwards the table holds 5 rows, with the new one read back second.
        Files.write(DATA.toPath(), "stitchingcost|5|Saree Fall|100|blouse.png|Fall and pico.\n".getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        push("Update Data..!!!");
        // Done by the time the service's handleIntent returns.
        List<StitchingCostData> rows = new StitchingCostImpl(app).getAll();
        assertEquals(5, rows.size());
        assertEquals("Saree Fall", rows.get(1).getTitle());
    }

    @Test
    public void otherPushPostsNotificationOpeningHome() throws Exception {
        // Any message other than the update text becomes one notification whose ticker is the
        // message and whose tap intent opens HomeActivity.
        push("Your tailor is on the way");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your tailor is on the way", posted.get(0).tickerText.toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }
}
