/*
 * Lists the device's appointments from a local store and opens the cancel screen for the tapped
 * entry. init shows the stored appointments when there are any. Otherwise it fetches them from a
 * web service if a connection is available. onRestart always fetches again. GetAppoinment posts
 * the device id, device type and app version in the background and returns the raw body. On the UI
 * thread it then parses that body, replaces all stored appointments and rebinds the list adapter
 * from the store. The activity and the task share pDialog, list_appo and manage_adapter.
 */
package com.welvivio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.sylanor.adapter.ManageBookingAdapter;
import in.sylanor.data.AppointmentData;
import in.sylanor.data.impl.AppointmentImpl;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.UtilityService;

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

public class ManageBookingActivity extends BaseActivity implements InitInterface,View.OnClickListener{

	private LayoutInflater inflater;
	private View view;
	private ListView list_stitch;
	ProgressDialog pDialog;

	private static SharedPreferences mediaPrefs = null;
	private ArrayList<String> mListItems;

	ManageBookingAdapter manage_adapter;
	List<AppointmentData> list_appo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_manage_booking, getMiddleContent());
		// Keeps the soft keyboard hidden whenever this screen gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		init();
		setListener();
		// Registered after init because list_stitch is assigned there; earlier it would still be
		// null.
		list_stitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// Rows come from the adapter built on list_appo. The id is sent as a String
	        	// because ManageBookingCancelActivity reads it back with getString.
	        	AppointmentData appointmentData = (AppointmentData) parent.getItemAtPosition(position);
				Intent intent = new Intent(ManageBookingActivity.this, ManageBookingCancelActivity.class);
				intent.putExtra("appo_id", ""+appointmentData.getW_id());
				startActivity(intent);
	        }
	    });
	}
	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);

		pDialog = new ProgressDialog(this);

		list_stitch = (ListView) findViewById(R.id.list_stitch);

		mListItems = new ArrayList<String>();
		mListItems.add("Salwar Suit");
		mListItems.add("Blouse");
		mListItems.add("Ghaghra Choli");
		mListItems.add("Kurta without Lining");

		// The local store is the first source; the network is used only when it holds no
		// appointments, such as on first launch.
		AppointmentImpl appoimpl = new AppointmentImpl(this);
		list_appo = appoimpl.getAll();
		if (list_appo.size()>0) {
			manage_adapter = new ManageBookingAdapter(ManageBookingActivity.this,list_appo);
			list_stitch.setAdapter(manage_adapter);
		} else {
			// With no connection, the list is left without an adapter and only a toast is shown.
			if(UtilityService.checkInternetConnection(ManageBookingActivity.this)) {
				new GetAppoinment().execute();
			} else {
				Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onRestart() {
		// onRestart runs when the user comes back from another activity, such as after a
		// cancellation. The list is then refetched from the server even if the store already holds
		// data.
		if(UtilityService.checkInternetConnection(ManageBookingActivity.this)) {
			new GetAppoinment().execute();
		} else {
			Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		}
		super.onRestart();
	}
	@Override
	protected void setOnActionBookAppoinment() {
		setBookAppoinment();
	}
	@Override
	protected void setOnActionManageBooking() {
	}
	@Override
	protected void setOnActionStitchingCost() {
		setStitchingCost();
	}
	@Override
	protected void setOnActionFeedback() {
		setFeedback();
	}
	@Override
	protected void setOnActionSocial() {
		setSocial();
	}

	/******************************************Asynctask*********************************************************************/

	protected class GetAppoinment extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before doInBackground. The dialog is cancelable, but dismissing it
		 * does not stop the task because no cancel listener is set.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty when the request fails. new JSONObject("") then throws in onPostExecute,
			// so the catch there dismisses the dialog and the list is left unchanged.
			String w = "";
			// The server looks up appointments by this per-device identifier, not by a user
			// account.
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(),
						0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String version = pInfo.versionName;

			Log.v("gcm_ver", version);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://api.example/webservices/index.php");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("fname",
						"getAppointmentByDeviceId"));
				nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", version));
				
				// Sends a form-encoded body such as
				// fname=getAppointmentByDeviceId&deviceid=…&devicetype=Android&version=…; fname
				// selects the server operation.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);

				w = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}
			return w;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			// Starts empty, so if "data" is missing or not an object, the loop below runs zero
			// times and the store is still cleared.
			JSONObject event_json_data = new JSONObject();
			JSONObject jsonObject = null;
			try {
				Log.i("Response_dynaper_data", jsonText);
				JSONObject jobject = new JSONObject(jsonText);
				
				String result = jobject.getString("result");
				// Only the exact literal "sucess", in any letter case, counts as success. Any
				// other result goes to the else branch, which empties the store.
				if(result.equalsIgnoreCase("sucess")) {
					try{
						event_json_data = jobject.getJSONObject("data");
					}catch(Exception e){}
					@SuppressWarnings({ "rawtypes", "unchecked" })
					Iterator<String> keys_data = event_json_data.keys();

					AppointmentImpl appointmentImpl = new AppointmentImpl(ManageBookingActivity.this);

					ArrayList<AppointmentData> appointmentDataToBeInserted = new ArrayList<AppointmentData>();

					// Each value under "data" is one appointment object. The keys serve only to
					// reach the values, and rows follow JSONObject's key iteration order.
					while (keys_data.hasNext()) {
						jsonObject = event_json_data.getJSONObject(keys_data
								.next());
						String w_id  = jsonObject.getString("id");
						String name  = jsonObject.getString("name");
						String email  = jsonObject.getString("email");
						String mobile  = jsonObject.getString("mobile");
						String address  = jsonObject.getString("address");
						String address2  = jsonObject.getString("address2");
						String area_name  = jsonObject.getString("area_name");
						String appointment_date  = jsonObject.getString("appointment_date");
						String appointment_time  = jsonObject.getString("appointment_time");
						String status  = jsonObject.getString("status");
						String item_data  = jsonObject.getString("item_data");
						
						// A missing field or a non-numeric id or date throws before deleteAll
						// runs. That jumps to the outer catch and leaves the stored appointments
						// as they were. appointment_date is kept in seconds; the cancel screen
						// multiplies it by 1000.
						appointmentDataToBeInserted.add(new AppointmentData(0,Integer.parseInt(w_id), name, 
								email, mobile, address, address2, area_name, Long.parseLong(appointment_date), appointment_time, status, item_data));
					}
					// Delete-then-insert replaces the whole store with the server's list. Because
					// parsing has already finished, a bad record never leaves the store
					// half-written.
					appointmentImpl.deleteAll();
					appointmentImpl.insertAll(appointmentDataToBeInserted);
					
					// Reads back from the store instead of using the parsed list, so the adapter
					// shows exactly what was saved.
					list_appo = appointmentImpl.getAll();
					manage_adapter = new ManageBookingAdapter(ManageBookingActivity.this,list_appo);
					list_stitch.setAdapter(manage_adapter);
				} else {
					// A non-success result is treated as "no appointments": the store is emptied
					// and an empty list is shown.
					AppointmentImpl appointmentImpl = new AppointmentImpl(ManageBookingActivity.this);
					appointmentImpl.deleteAll();
					list_appo = appointmentImpl.getAll();
					manage_adapter = new ManageBookingAdapter(ManageBookingActivity.this,list_appo);
					list_stitch.setAdapter(manage_adapter);
				}
				// The dialog is dismissed on both branches here and in the catch, so it never
				// stays up after a response.
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}

}
