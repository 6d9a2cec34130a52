/*
 * Final booking step: the user picks a date and a time slot, confirms in a popup, and the app
 * posts the booking held in shared preferences to a web service. init sets tomorrow as the default
 * date, lists time slots from TimeslotImpl, and shows the price summary from the TotalPrice and
 * BagSize preferences. Tapping a slot stores it in time_slot and in preferences. rel_confirm opens
 * the popup only once a slot is chosen. txt_book stores the day and runs SendData; on a success
 * result, SendData starts GetAppoinment, which replaces the locally stored appointments with the
 * server's list for this device, and then opens the thanks screen.
 */
package com.welvivio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.sylanor.adapter.TimeSlotAdapter;
import in.sylanor.data.AppointmentData;
import in.sylanor.data.TimeslotData;
import in.sylanor.data.impl.AppointmentImpl;
import in.sylanor.data.impl.TimeslotImpl;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BookAppointmentDayTimeActivity extends BaseActivity implements
		InitInterface, View.OnClickListener {
	private LayoutInflater inflater;
	private View view;

	/**
	 * Static and shared with the other booking screens through the same preferences file; init
	 * reassigns it on each creation.
	 */
	private static SharedPreferences mediaPrefs = null;
	private RelativeLayout rel_confirm, rel_popup;

	private TextView txt_total_price, txt_summary, txt_book, txt_change;
	private ImageView img_close;

	TimeSlotAdapter manage_adapter;
	List<TimeslotData> list_time;

	private EditText edit_day;
	private ListView list_stitch;

	/**
	 * The slot text currently highlighted, so the previous highlight can be reset when another
	 * slot is tapped.
	 */
	TextView lastTouchedView;
	/**
	 * Stays empty until a slot is tapped; rel_confirm uses its length to decide whether the popup
	 * may open.
	 */
	private String time_slot = "";
	ProgressDialog pDialog;

	/**
	 * year, month and day seed the date picker; month is zero-based as Calendar returns it.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_book_appointment_day_time,
				getMiddleContent());
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();
		setListener();
		list_stitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				TextView tx = (TextView) v.findViewById(R.id.txt_time_sloat);
				// On the first tap there is no earlier highlight, so the tapped view stands in for
				// it and is reset, then highlighted.
				if (lastTouchedView == null) {
					lastTouchedView = tx;
				}

				lastTouchedView.setTextColor(getResources().getColor(
						R.color.text_color));
				tx.setTextColor(getResources().getColor(R.color.social_red));
				lastTouchedView = tx;
				TimeslotData timeslotData = (TimeslotData) parent.getItemAtPosition(pos);
				time_slot = timeslotData.getTimeslot();

				// Saved to preferences because SendData reads the slot from the Timeslot key, not
				// from the time_slot field.
				Util.storeStateOfString(mediaPrefs, "Timeslot",
						timeslotData.getTimeslot());

			}

		});

	}

	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio",
				MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		calendar = Calendar.getInstance();
		// The default date is tomorrow; Calendar.add rolls the month and year over, so the last
		// day of a year moves to the first day of the next.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		rel_popup = (RelativeLayout) findViewById(R.id.rel_popup);
		rel_confirm = (RelativeLayout) findViewById(R.id.rel_confirm);
		txt_total_price = (TextView) findViewById(R.id.txt_total_price);
		txt_summary = (TextView) findViewById(R.id.txt_summary);
		img_close = (ImageView) findViewById(R.id.img_close);
		txt_book = (TextView) findViewById(R.id.txt_book);
		txt_change = (TextView) findViewById(R.id.txt_change);
		edit_day = (EditText) findViewById(R.id.edit_day);

		list_stitch = (ListView) findViewById(R.id.list_stitch);

		// Shows the date as full weekday name, two-digit day, short month name and four-digit
		// year; the same text is later stored as Day and sent as the appointment date.
		edit_day.setText(getDate(calendar.getTime().getTime(),
				"EEEE, dd MMM yyyy"));
		TimeslotImpl timeimpl = new TimeslotImpl(
				BookAppointmentDayTimeActivity.this);
		list_time = timeimpl.getAll();
		manage_adapter = new TimeSlotAdapter(BookAppointmentDayTimeActivity.this,
				list_time);
		list_stitch.setAdapter(manage_adapter);

		// TotalPrice must hold an integer string; "0" or a missing key shows the "as per
		// requirement" text instead of an amount.
		if (Integer.parseInt(mediaPrefs.getString("TotalPrice", "0")) == 0) {
			txt_total_price.setText("is INR As per requirement.");
		} else {
			int total = Integer.parseInt(mediaPrefs.getString("TotalPrice",
					"0"));

			txt_total_price.setText("is " + getResources().getString(R.string.rs) + total
					+ ".");
		}

		// Chooses the plural: BagSize "3" gives "(3 items)", while "1" or "0" gives "(1 item)" or
		// "(0 item)".
		if (Integer.parseInt(mediaPrefs.getString("BagSize", "0")) > 1) {
			txt_summary.setText(getResources().getString(R.string.rs) + " "
					+ mediaPrefs.getString("TotalPrice", "") + " ("
					+ mediaPrefs.getString("BagSize", "") + " items)");
		} else {
			txt_summary.setText(getResources().getString(R.string.rs) + " "
					+ mediaPrefs.getString("TotalPrice", "") + " ("
					+ mediaPrefs.getString("BagSize", "") + " item)");
		}

	}

	@Override
	public void setListener() {
		rel_popup.setOnClickListener(this);
		rel_confirm.setOnClickListener(this);
		img_close.setOnClickListener(this);
		txt_book.setOnClickListener(this);
		txt_change.setOnClickListener(this);
		edit_day.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// The confirmation popup is hidden whenever the screen comes back to the front, so it
		// never reappears on return.
		rel_popup.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.edit_day:
			// 999 is the id that onCreateDialog answers with a date picker; as a managed dialog it
			// is built once and reused on later opens.
			showDialog(999);
			break;
		case R.id.rel_confirm:

			if (time_slot.length() > 0) {
				rel_popup.setVisibility(View.VISIBLE);
			} else {
				Util.customToast(BookAppointmentDayTimeActivity.this,
						"please select time slot");
			}
			break;

		case R.id.img_close:
			rel_popup.setVisibility(View.GONE);
			break;
		case R.id.txt_change:
			// Closing this screen returns to the previous one so the earlier choices can be
			// changed.
			finish();
			break;
		case R.id.txt_book:
			// The displayed date text, not a timestamp, is what gets stored and posted as
			// appointment_date.
			Util.storeStateOfString(mediaPrefs, "Day", edit_day.getText()
					.toString().trim());
			if (UtilityService.checkInternetConnection(this)) {
				new SendData().execute();
			} else {
				Toast.makeText(
						BookAppointmentDayTimeActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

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
		setSocial();
	}

	public void setDate(View view) {
		// Opens the same date picker as tapping the day field.
		showDialog(999);
		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			DatePickerDialog datePickerDialog= new DatePickerDialog(this,
					myDateListener, year, month, day);
			// Days before today are disabled in the picker, so only today or later can be chosen.
			datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			return datePickerDialog;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// The picker's month is zero-based, so it is shifted by one: selectedMonth 2 with
			// selectedDay 7 becomes "3/7/" followed by the year.
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	private void showDate(int year, int month, int day) {
		// The month and day are not zero-padded; SimpleDateFormat still parses "3/7/…" against
		// MM/dd/yyyy because numeric fields accept fewer digits.
		String dateReceivedFromUser = "" + month + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat dateFormatNeeded = new SimpleDateFormat("EEEE, dd MMM yyyy");

		Date date;
		try {
			date = userDateFormat.parse(dateReceivedFromUser);

			String convertedDate = dateFormatNeeded.format(date);

			edit_day.setText(convertedDate);

		} catch (ParseException e) {
			// If parsing fails, edit_day keeps its previous text.
			e.printStackTrace();
		}

	}

	/**
	 * Formats an epoch-millisecond time with the given pattern in the device's default time zone
	 * and locale.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Posts the booking as a URL-encoded form to the insertNewAppointment function; onPreExecute
	 * shows a cancelable progress dialog first.
	 */
	protected class SendData extends AsyncTask<String, String, String> {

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
			String output = "";
			// The device id and app version are sent with each request; GetAppoinment later
			// queries by the same device id.
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String version = pInfo.versionName;
			Log.v("gcm_ver", version);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://appointments.example/webservices/index.php");
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("fname",
						"insertNewAppointment"));
				nameValuePairs
						.add(new BasicNameValuePair("deviceid", android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype",
						"Android"));
				nameValuePairs.add(new BasicNameValuePair("version", version));

				// Each value comes from preferences saved by the booking screens; any missing key
				// is sent as an empty string.
				nameValuePairs.add(new BasicNameValuePair("name", mediaPrefs
						.getString("Name", "")));
				nameValuePairs.add(new BasicNameValuePair("email", mediaPrefs
						.getString("Email", "")));
				nameValuePairs.add(new BasicNameValuePair("mobile", mediaPrefs
						.getString("Mobile", "")));
				nameValuePairs.add(new BasicNameValuePair("address",
						mediaPrefs.getString("Address1", "")));
				nameValuePairs.add(new BasicNameValuePair("address2",
						mediaPrefs.getString("Address2", "")));

				nameValuePairs.add(new BasicNameValuePair("area", mediaPrefs
						.getString("Area_id", "")));

				nameValuePairs.add(new BasicNameValuePair("appointment_date",
						mediaPrefs.getString("Day", "")));
				nameValuePairs.add(new BasicNameValuePair("appointment_time",
						mediaPrefs.getString("Timeslot", "")));

				nameValuePairs.add(new BasicNameValuePair("item_data",
						mediaPrefs.getString("ItemData", "")));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				// If the request throws, output stays empty, and onPostExecute then fails to parse
				// it.
				output = EntityUtils.toString(entity);
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			return output;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("Response_dynaper_data", jsonText);
				// The response must be a JSON object with a result field; an empty or malformed
				// body lands in the catch, which only dismisses the dialog.
				JSONObject json = new JSONObject(jsonText);
				if (json.getString("result").equalsIgnoreCase("success")) {
					// GetAppoinment runs on its own after this screen closes and refreshes the
					// local appointment table.
					new GetAppoinment().execute();

					Intent i_show = new Intent(
							BookAppointmentDayTimeActivity.this,
							BookAppointmentThanksActivity.class);
					startActivity(i_show);
					finish();

				}

				// Without a success result, the dialog is dismissed and the user stays on this
				// screen with the popup still shown.
				pDialog.dismiss();

			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				return;
			}
		}
	}

	/**
	 * Fetches this device's appointments from the same service and replaces the local appointment
	 * table with them.
	 */
	protected class GetAppoinment extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String output = "";
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String version = pInfo.versionName;
			Log.v("gcm_ver", version);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://appointments.example/webservices/index.php");
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("fname",
						"getAppointmentByDeviceId"));
				nameValuePairs
						.add(new BasicNameValuePair("deviceid", android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype",
						"Android"));
				nameValuePairs.add(new BasicNameValuePair("version", version));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				output = EntityUtils.toString(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return output;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("Response_dynaper_data", jsonText);
				JSONObject json = new JSONObject(jsonText);
				// Local data is replaced only when result equals the literal checked here,
				// ignoring case.
				if (json.getString("result").equalsIgnoreCase("sucess")) {
					JSONObject event_json_data = new JSONObject();
				    
					// If data is missing, the empty object leaves no keys, so the later deleteAll
					// clears the local table and nothing is inserted.
					try{
						event_json_data = json.getJSONObject("data");
					}catch(Exception e){
						
					}
				    Iterator<String> keys_data = event_json_data.keys();
					AppointmentImpl appointmentImpl = new AppointmentImpl(
							BookAppointmentDayTimeActivity.this);
					ArrayList<AppointmentData> appointmentDataToBeInserted = new ArrayList<AppointmentData>();
					// Each key under data maps to one appointment object. A missing field throws
					// before deleteAll runs, which aborts the whole batch and leaves the local
					// table unchanged.
					while (keys_data.hasNext()) {
						String event_data_id = keys_data.next();
						JSONObject jsonObject_object = event_json_data
								.getJSONObject(event_data_id);

						String w_id = jsonObject_object.getString("id");
						String name = jsonObject_object.getString("name");
						String email = jsonObject_object.getString("email");
						String mobile = jsonObject_object.getString("mobile");
						String address = jsonObject_object.getString("address");
						String address2 = jsonObject_object
								.getString("address2");
						String area_name = jsonObject_object
								.getString("area_name");
						String appointment_date = jsonObject_object
								.getString("appointment_date");
						String appointment_time = jsonObject_object
								.getString("appointment_time");
						String status = jsonObject_object.getString("status");
						String item_data = jsonObject_object
								.getString("item_data");

						// Local id 0 is passed for each row. The server id and appointment_date
						// must be numeric strings, or NumberFormatException aborts the batch
						// before any deletion.
						appointmentDataToBeInserted.add(new AppointmentData(0,
								Integer.parseInt(w_id), name, email, mobile,
								address, address2, area_name,
								Long.parseLong(appointment_date),
								appointment_time, status, item_data));
					}

					// Delete then insert makes the local table hold exactly the server's list for
					// this device.
					appointmentImpl.deleteAll();
					appointmentImpl.insertAll(appointmentDataToBeInserted);

				}

			} catch (Exception e) {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				return;
			}
		}
	}
}
