/*
 * Handles push messages passed on by the broadcast receiver. A message matching the update text
 * makes the service post a form request to the web service, parse the JSON reply and replace the
 * stitching cost, area and timeslot tables through their Impl classes. Any other nonempty message
 * becomes a notification that opens HomeActivity with the text attached. Both paths run on the
 * service's worker thread and use the context stored in con, which must be set before GetAllData
 * runs.
 */
package in.sylanor.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.welvivio.HomeActivity;
import com.welvivio.R;

import in.sylanor.data.AreaData;
import in.sylanor.data.StitchingCostData;
import in.sylanor.data.TimeslotData;
import in.sylanor.data.impl.AreaImpl;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.data.impl.TimeslotImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Gcm_IntentService extends IntentService {

	/**
	 * Notification ID for the next message; static, so it keeps rising across service instances in
	 * the same process and each message gets its own notification instead of replacing the last.
	 */
	private static int count = 1;
	/**
	 * Set at the start of every onHandleIntent; GetAllData reads it for the device ID and the
	 * database helpers.
	 */
	Context con;

	public Gcm_IntentService() {
		super("GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		con = this;
		Bundle gcmData = intent.getExtras();
		String mess = gcmData.getString("message");
		Log.v("fffff", "sdad" + mess);
		if (gcmData.getString("message") != null && mess.length() > 0) {

			// The first test is a case-sensitive substring match and the second a case-insensitive
			// whole match, so "xx Update Data..!!!" and "update data..!!!" both trigger the
			// refresh, while "update data..!!! now" becomes a notification.
			if (mess.contains("Update Data..!!!")
					|| mess.equalsIgnoreCase("Update Data..!!!")) {
				// Run here on the service's thread, so the service lives until the tables are replaced.
				GetAllData task = new GetAllData();
				task.onPostExecute(task.doInBackground());
			} else {
				handleMessage(this, mess, 1);
			}
		}
	}

	/**
	 * Posts msg as a notification with default sound and vibration; tapping it opens HomeActivity
	 * with the text in the noti_msg extra. Any error is printed and swallowed so the service
	 * carries on.
	 */
	private void handleMessage(Context mContext, String msg, int wid) {
		long when = System.currentTimeMillis();
		int icon = R.drawable.ic_launcher;
		try {
			NotificationManager notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(getApplicationContext(),
					HomeActivity.class);
			notificationIntent.putExtra("noti_msg", msg);
			// The request code is a random value from 0 to 99; with FLAG_UPDATE_CURRENT, a new
			// notification that draws the same code as an older one rewrites the older pending
			// intent's extras, so both would open with the newer text.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					(int) (Math.random() * 100), notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification(icon, msg, when);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.setLatestEventInfo(mContext, "WELVIVIO", msg,
					contentIntent);
			// Assignment, not OR, so only the auto-cancel flag is set and the notification
			// disappears once tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(count, notification);
			count++;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not executed as an AsyncTask: onHandleIntent calls its two methods in order, so params is
	 * empty and onPreExecute does not run.
	 */
	protected class GetAllData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if the request or reading the body fails; onPostExecute then fails to
			// parse it, and since the parse comes before any delete, every table is left as it
			// was.
			String w = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"https://webservice.example/welvivio/webservices/index.php");
			String android_id = Settings.Secure.getString(
					con.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("fname", "getalldata"));
				nameValuePairs.add(new BasicNameValuePair("deviceid",android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype","Android"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response1 = httpclient.execute(httppost);
				w = EntityUtils.toString(response1.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return w;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {

				Log.i("Response_reg", jsonText);
				ArrayList<StitchingCostData> stitchingCostDataToBeInserted;
				ArrayList<AreaData> areaDataToBeInserted;
				ArrayList<TimeslotData> timeDataToBeInserted;

				JSONObject jobject = new JSONObject(jsonText);

				// Each section defaults to an empty object, so a missing section gives an empty
				// iterator and that table is just cleared and left empty.
				JSONObject event_json_stich = new JSONObject();
				try {
					event_json_stich = jobject.getJSONObject("stitchingcost");
				} catch (Exception e) {

				}
				Iterator<String> keys_stitchingcost = event_json_stich.keys();

				JSONObject event_json_timeslot = new JSONObject();
				try {
					event_json_timeslot = jobject.getJSONObject("timeslot");
				} catch (Exception e) {

				}
				Iterator<String> keys_timeslot = event_json_timeslot.keys();

				JSONObject event_json_area = new JSONObject();
				try {
					event_json_area = jobject.getJSONObject("area");
				} catch (Exception e) {

				}
				Iterator<String> keys_area = event_json_area.keys();

				StitchingCostImpl stichimpl = new StitchingCostImpl(con);
				// All three tables are cleared before any rows are built. If an entry then fails,
				// for example a price of "12.5" that parseInt rejects, the exception skips the
				// remaining inserts: a bad area entry leaves stitching costs filled but areas and
				// timeslots empty.
				stichimpl.deleteAll();

				AreaImpl areaimpl = new AreaImpl(con);
				areaimpl.deleteAll();

				TimeslotImpl timeimpl = new TimeslotImpl(con);
				timeimpl.deleteAll();

				stitchingCostDataToBeInserted = new ArrayList<StitchingCostData>();
				// Only the values are read; the outer keys serve just for lookup. An entry with
				// "id":"3" and "price":"450" becomes StitchingCostData(0, 3, title, 450, image,
				// full_desc), and a missing field throws.
				while (keys_stitchingcost.hasNext()) {
					String j = keys_stitchingcost.next();
					JSONObject jsonObject = event_json_stich.getJSONObject(j);

					String w_id = jsonObject.getString("id");
					String title = jsonObject.getString("title");
					String price = jsonObject.getString("price");
					String image = jsonObject.getString("image");
					String full_desc = jsonObject.getString("full_desc");

					stitchingCostDataToBeInserted.add(new StitchingCostData(0,
							Integer.parseInt(w_id), title,
							Integer.parseInt(price), image, full_desc));
				}

				stichimpl.insertAll(stitchingCostDataToBeInserted);

				areaDataToBeInserted = new ArrayList<AreaData>();
				while (keys_area.hasNext()) {
					String j = keys_area.next();
					JSONObject jsonObject = event_json_area.getJSONObject(j);

					String w_id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String city_id = jsonObject.getString("city_id");

					areaDataToBeInserted.add(new AreaData(0, Integer.parseInt(w_id), name,
							Integer.parseInt(city_id)));
				}
				areaimpl.insertAll(areaDataToBeInserted);

				timeDataToBeInserted = new ArrayList<TimeslotData>();
				while (keys_timeslot.hasNext()) {
					String j = keys_timeslot.next();
					JSONObject jsonObject = event_json_timeslot.getJSONObject(j);

					String w_id = jsonObject.getString("id");
					String timeslot = jsonObject.getString("timeslot");
					String theorder = jsonObject.getString("theorder");

					timeDataToBeInserted.add(new TimeslotData(0, Integer.parseInt(w_id),
							timeslot, Integer.parseInt(theorder)));
				}
				timeimpl.insertAll(timeDataToBeInserted);
			} catch (Exception e) {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}

}
