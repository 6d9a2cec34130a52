/*
 * Shows one stored appointment and lets the user cancel it through a web service. init reads
 * appo_id from the intent, loads the matching records from the local store and fills the text
 * views from the first one. It also builds the item list and total price from that record's
 * item_data JSON. Clicks drive two overlays: rel_cancel shows a confirmation popup, txt_yes starts
 * SendCancelData, and on success that popup is replaced by a thank-you panel. onResume hides both
 * overlays, so the screen always returns to the details view. The local store is not modified
 * here.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.sylanor.adapter.ItemAdapter;
import in.sylanor.data.AppointmentData;
import in.sylanor.data.impl.AppointmentImpl;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.UtilityService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ManageBookingCancelActivity extends BaseActivity implements InitInterface,View.OnClickListener{

	private LayoutInflater inflater;
	private View view;
	private ListView list_stitch;
	private TextView txt_done,txt_new_booking,txt_yes,txt_no,txt_name,txt_price,txt_day,txt_time,txt_email,txt_mobile,
	txt_address1,txt_address2,txt_area,txt_city,txt_day_thanks;
	ProgressDialog pDialog;
	private RelativeLayout rel_popup, rel_popup_thanks,rel_cancel;
	private ImageView img_close,img_close_thanks;

	private static SharedPreferences mediaPrefs = null;
	
	ItemAdapter manage_adapter;
	List<AppointmentData> list_appo;
	List<String> list_time;

	/**
	 * Keeps this default when the intent has no extras; if extras exist but lack the key,
	 * getString returns null instead.
	 */
	private String appo_id = "0";
	/**
	 * Sum of the numeric item prices. A result of 0 is shown as "As per requirement" rather than
	 * as an amount.
	 */
	private int total_price = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_manage_booking_cancle, getMiddleContent());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		init();
		setListener();
	}
	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);

		pDialog = new ProgressDialog(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appo_id = extras.getString("appo_id");
		}
		
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_price = (TextView)findViewById(R.id.txt_price);
		txt_day = (TextView)findViewById(R.id.txt_day);
		txt_time = (TextView)findViewById(R.id.txt_time);
		txt_email = (TextView)findViewById(R.id.txt_email);
		txt_mobile = (TextView)findViewById(R.id.txt_mobile);
		txt_address1 = (TextView)findViewById(R.id.txt_address1);
		txt_address2 = (TextView)findViewById(R.id.txt_address2);
		txt_area = (TextView)findViewById(R.id.txt_area);
		txt_city = (TextView)findViewById(R.id.txt_city);
		
		rel_popup = (RelativeLayout)findViewById(R.id.rel_popup);
		rel_popup_thanks = (RelativeLayout)findViewById(R.id.rel_popup_thanks);
		rel_cancel = (RelativeLayout)findViewById(R.id.rel_cancel);
		img_close = (ImageView)findViewById(R.id.img_close);
		img_close_thanks = (ImageView)findViewById(R.id.img_close_thanks);
		txt_yes = (TextView)findViewById(R.id.txt_yes);
		txt_no = (TextView)findViewById(R.id.txt_no);
		txt_done = (TextView)findViewById(R.id.txt_done);
		txt_new_booking = (TextView)findViewById(R.id.txt_new_booking);
		txt_day_thanks = (TextView)findViewById(R.id.txt_day_thanks);
		list_stitch = (ListView) findViewById(R.id.list_stitch);

		AppointmentImpl appoimpl = new AppointmentImpl(this);
		// If no record matches, every text view keeps its layout default and the item list gets no
		// adapter.
		list_appo = appoimpl.getAllIdwise(appo_id);
		if (list_appo.size()>0) {
			
			txt_name.setText(list_appo.get(0).getName().trim());
			txt_email.setText(list_appo.get(0).getEmail().trim());
			txt_mobile.setText(list_appo.get(0).getMobile().trim());
			// The stored date is in seconds and getDate expects milliseconds. For example, 86400
			// becomes 86,400,000 ms, one day after the epoch, formatted as a weekday and date in
			// the device's time zone.
			txt_day.setText(getDate(list_appo.get(0).getAppointment_date() * 1000L, "EEEE, dd MMM yyyy"));
			txt_time.setText(list_appo.get(0).getAppointment_time().trim());
			txt_address1.setText(list_appo.get(0).getAddress().trim());
			txt_day_thanks.setText("Your booking for "+getDate(list_appo.get(0).getAppointment_date() * 1000L, "EEEE, dd MMM yyyy")+" has been cancelled.");
			
			// A blank second address line is removed from the layout instead of leaving an empty
			// row.
			if (list_appo.get(0).getAddress2().trim().length()>0) {
				txt_address2.setText(list_appo.get(0).getAddress2().trim());				
			} else {
				txt_address2.setVisibility(View.GONE);
			}
			
			txt_area.setText(list_appo.get(0).getArea_name().trim());
			txt_city.setText("BANGALORE");
			
			list_time = new ArrayList<String>();
			total_price = 0;
			try {
				// item_data is an object whose values each carry title, qty and price. For
				// example,
				// {"a":{"title":"Blouse","qty":"2","price":"300"},"b":{"title":"Kurta","qty":"1","price":"As
				// per requirement"}} gives rows "2 Blouse" and "1 Kurta" and a total of 300.
				JSONObject jobject = new JSONObject(list_appo.get(0).getItem_data().trim());
				Iterator<String> keys_data = jobject.keys();
				while (keys_data.hasNext()) {
					JSONObject jsonObject;
					jsonObject = jobject.getJSONObject(keys_data .next());
					String title = jsonObject.getString("title");
					String qty = jsonObject.getString("qty");
					// Each entry's price is added once and is not multiplied by qty. Entries
					// priced "As per requirement" add nothing but still get a row.
					if(!jsonObject.getString("price").equalsIgnoreCase("As per requirement")){
						total_price = total_price + Integer.parseInt(jsonObject.getString("price"));
					}
					list_time.add(qty+" "+title);
				}
				manage_adapter = new ItemAdapter(ManageBookingCancelActivity.this,list_time);
				list_stitch.setAdapter(manage_adapter);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(total_price == 0) {
				txt_price.setText("INR As per requirement.");
			} else {
				txt_price.setText(getResources().getString(R.string.rs) + " " +total_price);
			}
		}
		
	}

	@Override
	public void setListener() {
		// rel_popup and rel_popup_thanks have no case in onClick. Registering them still makes
		// them clickable, so taps on an open overlay are consumed and do not reach the details
		// underneath.
		rel_popup.setOnClickListener(this);
		rel_popup_thanks.setOnClickListener(this);
		rel_cancel.setOnClickListener(this);
		img_close.setOnClickListener(this);
		img_close_thanks.setOnClickListener(this);
		txt_yes.setOnClickListener(this);
		txt_no.setOnClickListener(this);
		txt_done.setOnClickListener(this);
		txt_new_booking.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
			case R.id.img_close:
				rel_popup.setVisibility(View.GONE);
				break;
			case R.id.txt_done:
				finish();
				break;
			case R.id.rel_cancel:
				rel_popup.setVisibility(View.VISIBLE);
				break;
			// The confirmation popup stays visible until the task reports success, so a failed
			// request leaves the user free to retry.
			case R.id.txt_yes:
				if(UtilityService.checkInternetConnection(ManageBookingCancelActivity.this)) {
					new SendCancelData().execute();
				} else {
					Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.txt_no:
				rel_popup.setVisibility(View.GONE);
				break;
			case R.id.img_close_thanks:
				rel_popup_thanks.setVisibility(View.GONE);
				break;
			// finish removes this screen, so Back from the booking screen does not return to a
			// cancelled appointment.
			case R.id.txt_new_booking:
				Intent ii = new Intent(ManageBookingCancelActivity.this, BookAppointmentActivity.class);
				startActivity(ii);
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so both overlays start hidden whatever the
		// layout declares.
		rel_popup.setVisibility(View.GONE);
		rel_popup_thanks.setVisibility(View.GONE);
		super.onResume();
	}
	@Override
	protected void setOnActionBookAppoinment() {
		setBookAppoinment();
	}

	@Override
	protected void setOnActionManageBooking() {
		setManageBooking();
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
	}

	/**
	 * Formats a millisecond epoch time with the given pattern, using the default locale and time
	 * zone. Being static, it does not depend on activity state.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/******************************************Asynctask*********************************************************************/

	protected class SendCancelData extends AsyncTask<String, String, String> {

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
			// Stays empty when the request fails, so parsing in onPostExecute throws and only the
			// dialog is dismissed.
			String w = "";
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String version = pInfo.versionName;
			Log.v("gcm_ver", version);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://api.example/webservices/index.php");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("fname","changeStatus"));
				nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", version));
				// Identifies which appointment the changeStatus operation applies to; it is the
				// same id that was used to load the details.
				nameValuePairs.add(new BasicNameValuePair("id", appo_id));
				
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
			try {
				Log.i("Response_dynaper_data", jsonText);
				JSONObject jobject = new JSONObject(jsonText);
				
				// Only the literal "sucess", in any letter case, swaps the confirmation popup for
				// the thank-you panel. Any other result leaves the popup open.
				if(jobject.getString("result").equalsIgnoreCase("sucess")) {
					rel_popup.setVisibility(View.GONE);
					rel_popup_thanks.setVisibility(View.VISIBLE);					
				}
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}

}
