package com.welvivio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.sylanor.data.impl.AppointmentImpl;
import in.sylanor.database.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * Runs each test as a fresh install on device "device-1", against the web service stand-in on
 * port 443 with a copy of its data under target/, which a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static final File DATA = new File("target/webservice/data.txt");
    static WebService server;

    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void freshInstall() throws Exception {
        File source = new File("stubs/run/webservice");
        new File(DATA.getParentFile(), "images").mkdirs();
        Files.copy(new File(source, "data.txt").toPath(), DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (server == null) {
            // The images never change, so they are copied once.
            for (String name : new String[] {"images/salwar.png", "images/blouse.png", "images/kurta.png", "images/lehenga.png"}) {
                Files.copy(new File(source, name).toPath(), new File(DATA.getParentFile(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            server = new WebService(DATA);
            server.start(443);
        }
        server.tokens.clear();
        server.bookings.clear();
        server.feedback.clear();
        // The helper is the app's one per process; each test is a new process.
        Field helper = DatabaseHelper.class.getDeclaredField("databasehelper");
        helper.setAccessible(true);
        helper.set(null, null);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        prefs = app.getSharedPreferences("Welvivio", Context.MODE_PRIVATE);
    }

    /** Waits for the app's tasks queued so far, then runs what they posted back. */
    protected static void finishSerialTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("timed out");
        }
        shadowMainLooper().idle();
    }

    /** Lets the tasks that a test leaves, and those they start, end within it. */
    @After
    public void finishTasks() throws Exception {
        finishSerialTasks();
        finishSerialTasks();
    }

    /** Starts the app, which loads the server's data, and leaves the screen it opens unstarted. */
    protected void startApp() throws Exception {
        Robolectric.buildActivity(SplaceActivity.class).setup();
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    /** Idles the main looper until done, while the app's background work runs. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowMainLooper().idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowMainLooper().idle();
    }

    /** The details that the booking screens store before the day and time screen. */
    protected void storeBooking() {
        prefs.edit().putString("Name", "Asha").putString("Email", "asha@example.com").putString("Mobile", "9800000001")
                .putString("Address1", "12 MG Road").putString("Address2", "").putString("Area_id", "2")
                .putString("Area", "Indiranagar").putString("City", "BANGALORE")
                .putString("ItemData", "{\"ItemData\":[{\"id\":2,\"title\":\"Blouse\",\"price\":300,\"qty\":2}]}")
                .putString("TotalPrice", "600").putString("BagSize", "2").commit();
    }

    /** Books the stored details for the given time slot through the day and time screen. */
    protected void bookThroughApp(int slot) throws Exception {
        BookAppointmentDayTimeActivity day = Robolectric.buildActivity(BookAppointmentDayTimeActivity.class).setup().get();
        shadowMainLooper().idle();
        shadowOf((ListView) day.findViewById(R.id.list_stitch)).performItemClick(slot);
        int booked = server.bookings.size() + 1;
        click(day, R.id.rel_confirm);
        click(day, R.id.txt_book);
        waitFor(() -> new AppointmentImpl(app).getAll().size() == booked);
        shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
