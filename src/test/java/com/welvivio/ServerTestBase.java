package com.welvivio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import in.sylanor.database.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * Runs each test as a fresh install on device "device-1", against the web service stand-in on
 * port 80 with a copy of its data under target/, which a test may change.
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
        for (String name : new String[] {"data.txt", "images/salwar.png", "images/blouse.png", "images/kurta.png", "images/lehenga.png"}) {
            Files.copy(new File(source, name).toPath(), new File(DATA.getParentFile(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (server == null) {
            server = new WebService(DATA);
            server.start(80);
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

    /** Starts the activity that the app asked for last, as the system would. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
