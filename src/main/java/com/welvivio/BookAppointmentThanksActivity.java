/*
 * Shows the booking summary, filled from the "Welvivio" preferences: the item list from the
 * ItemData JSON, the total from TotalPrice, and the name, day, time slot, contact and address
 * fields from their own keys. init parses the items into "qty title" lines for ItemAdapter and
 * fills the text views. setListener then wires the Done button, which routes to SocialActivity the
 * first time and to ManageBookingActivity afterwards, tracked by the FirstTime key. Any key press
 * sends the user back to HomeActivity.
 */
package com.welvivio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.sylanor.adapter.ItemAdapter;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary screen. It is filled entirely from the "Welvivio" preferences written by earlier booking
 * screens.
 */
public class BookAppointmentThanksActivity extends BaseActivity implements InitInterface, View.OnClickListener
{
	private LayoutInflater	inflater;
	private View			view;
	private RelativeLayout rel_done;
	private TextView txt_name,txt_price,txt_day,txt_time,txt_email,txt_mobile,txt_address1,txt_address2,txt_area,txt_city;
	
	private ListView	list_stitch;
	
	List<String>		list_time;
	ItemAdapter			manage_adapter;
	ProgressDialog pDialog;
	 /**
	  * Static, so it is shared by every instance of this class and reassigned on each init.
	  */
	 private static SharedPreferences mediaPrefs = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(BookAppointmentThanksActivity.this);
		view = inflater.inflate(R.layout.activity_book_appointment_thanks, getMiddleContent());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();
		setListener();
	}

	@Override
	public void init()
	{
		mediaPrefs = getSharedPreferences("Welvivio", Activity.MODE_PRIVATE);
		pDialog = new ProgressDialog(BookAppointmentThanksActivity.this);

		rel_done=(RelativeLayout)findViewById(R.id.rel_done);
		txt_name=(TextView)findViewById(R.id.txt_name);
		txt_price=(TextView)findViewById(R.id.txt_price);
		txt_day=(TextView)findViewById(R.id.txt_day);
		txt_time=(TextView)findViewById(R.id.txt_time);
		txt_email=(TextView)findViewById(R.id.txt_email);
		txt_mobile=(TextView)findViewById(R.id.txt_mobile);
		txt_address1=(TextView)findViewById(R.id.txt_address1);
		txt_address2=(TextView)findViewById(R.id.txt_address2);
		txt_area=(TextView)findViewById(R.id.txt_area);
		txt_city=(TextView)findViewById(R.id.txt_city);
		
		list_stitch = (ListView) findViewById(R.id.list_stitch);
		list_time = new ArrayList<String>();
		JSONObject jobject;

		JSONArray event_json_stich = null;
		JSONObject jsonObject = null;

		try
		{
			// The stored text has the form {"ItemData":[...]} written by
			// BookAppointmentDetailActivity.setvaluebag. If it does not parse, the outer catch
			// leaves list_time empty and the adapter shows no rows.
			jobject = new JSONObject(mediaPrefs.getString("ItemData", "").trim());

			// Starts as an empty array, so if getJSONArray fails the loop below runs zero times.
			event_json_stich = new JSONArray();
			try
			{
				event_json_stich = jobject.getJSONArray("ItemData");
			}
			catch (Exception e)
			{

			}

			for (int i = 0; i < event_json_stich.length(); i++)
			{

				try
				{
					jsonObject = event_json_stich.getJSONObject(i);
					// Each row is the quantity, a space and then the title, for example qty 2 and
					// title Blouse give "2 Blouse". An entry that fails to read is skipped by the
					// inner catch.
					list_time.add(jsonObject.getString("qty")+" "+jsonObject.getString("title"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		manage_adapter = new ItemAdapter(this, list_time);
		list_stitch.setAdapter(manage_adapter);
		
		txt_name.setText(mediaPrefs.getString("Name", ""));
		
		// A stored total of 0 shows fixed text instead of an amount. Otherwise a total of 550
		// shows "is ", the rs string resource, "550" and a full stop.
		if(Integer.parseInt(mediaPrefs.getString("TotalPrice", ""))==0)
		{
			txt_price.setText("INR As per requirement.");
		}else
		{
			// TotalPrice is already the sum of price times quantity over the bag.
			int total=Integer.parseInt(mediaPrefs.getString("TotalPrice", "0"));
			txt_price.setText("is "+getResources().getString(R.string.rs)+total+".");
		}
		txt_day.setText(mediaPrefs.getString("Day", ""));
		txt_time.setText(mediaPrefs.getString("Timeslot", ""));
		txt_email.setText(mediaPrefs.getString("Email", ""));
		txt_mobile.setText(mediaPrefs.getString("Mobile", ""));
		
		txt_address1.setText(mediaPrefs.getString("Address1", ""));

		// An empty second address line hides its view instead of leaving a blank row.
		if (mediaPrefs.getString("Address2", "").length()>0)
		{
			txt_address2.setText(mediaPrefs.getString("Address2", ""));
		}else
		{
			txt_address2.setVisibility(View.GONE);
		}
		txt_area.setText(mediaPrefs.getString("Area", ""));
		txt_city.setText(mediaPrefs.getString("City", ""));
		
	}

	@Override
	public void setListener()
	{
		rel_done.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Runs for every key, not only Back. CLEAR_TOP removes the activities above an existing
	    // HomeActivity in the task, and the event is still passed to super afterwards.
	    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    return super.onKeyDown(keyCode, event);
	    
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rel_done:
				// FirstTime defaults to "Y" when unset, so the first completed booking goes to
				// SocialActivity and every later one goes to ManageBookingActivity. Both branches
				// set the key to "N" and finish this screen.
				if(mediaPrefs.getString("FirstTime", "Y").equals("N"))
				{
					Util.storeStateOfString(mediaPrefs, "FirstTime", "N");
					Intent i = new Intent(BookAppointmentThanksActivity.this, ManageBookingActivity.class);
					startActivity(i);
					finish();
				}else
				{
					Util.storeStateOfString(mediaPrefs, "FirstTime", "N");
					Intent i = new Intent(BookAppointmentThanksActivity.this, SocialActivity.class);
					startActivity(i);
					finish();
				}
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
}
