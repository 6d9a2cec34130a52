/*
 * Forwards every broadcast it receives to Gcm_IntentService: it makes the intent explicit for that
 * service in this app's package, starts it with the original extras, and reports RESULT_OK.
 */
package in.sylanor.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Gcm_BroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Explicitly specify that Gcm_IntentService will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(),Gcm_IntentService.class.getName());
		// Start the service.
		context.startService(intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
	}

}
