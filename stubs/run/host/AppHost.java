// Stand-in for the Android host: Robolectric runs the app here, with the web service stand-in on
// port 443. It launches SplaceActivity, starts the activity that the app asks for as the system
// would, and prints the screen reached and the rows that the start loaded.
package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.welvivio.SplaceActivity;

import in.sylanor.data.AreaData;
import in.sylanor.data.StitchingCostData;
import in.sylanor.data.TimeslotData;
import in.sylanor.data.impl.AreaImpl;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.data.impl.TimeslotImpl;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        WebService server = new WebService(new File("stubs/run/webservice/data.txt"));
        server.start(443);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");

        Activity screen = Robolectric.buildActivity(SplaceActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowMainLooper().idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Only the first activity that the app asks for is started, and what that screen asks for
        // in turn is left unstarted, whereas Android starts each activity an app asks for.
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (StitchingCostData row : (List<StitchingCostData>) new StitchingCostImpl(app).getAll()) {
            System.out.println("Stitchingcost: " + row.getTitle() + ", " + row.getPrice() + ", " + row.getImage());
        }
        for (AreaData row : (List<AreaData>) new AreaImpl(app).getAll()) {
            System.out.println("Area: " + row.getName());
        }
        for (TimeslotData row : (List<TimeslotData>) new TimeslotImpl(app).getAll()) {
            System.out.println("Timeslot: " + row.getTimeslot());
        }
        server.stop();
    }
}
