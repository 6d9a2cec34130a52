/*
 * Collects a customer's name, contact details, address and area for a booking, pre-filling them
 * from shared preferences. When the user taps Next, the form is validated and the values are
 * written back to those preferences before the detail screen opens. onCreate inflates the layout
 * into the base activity's middle content, then init binds the views and loads known area names
 * into the autocomplete, setListener wires the clicks, and filldata pre-fills the form. The
 * preference keys written here (Name, Email, Mobile, Address1, Address2, Area_id, Area, City)
 * carry the details to later booking screens, which read them back.
 */
package com.welvivio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import in.sylanor.data.AreaData;
import in.sylanor.data.impl.AreaImpl;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.util.List;

public class BookAppointmentActivity extends BaseActivity implements InitInterface, View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private RelativeLayout rel_next;
	private EditText edit_name, edit_email, edit_mobile, edit_address1,
			edit_address2, edit_city;
	private AutoCompleteTextView auto_area;

	/**
	 * Static, so every instance shares it; init reassigns it on each creation before filldata or
	 * onClick reads it.
	 */
	private static SharedPreferences mediaPrefs = null;
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// The form is inflated into the base activity's content container, so the findViewById
		// calls in init find its fields.
		view = inflater.inflate(R.layout.activity_book_appointment,
				getMiddleContent());
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The order matters: init must set mediaPrefs and the view fields before setListener and
		// filldata use them.
		init();
		setListener();

		filldata();
	}

	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio",
				MODE_PRIVATE);
		pDialog = new ProgressDialog(this);

		rel_next = (RelativeLayout) findViewById(R.id.rel_next);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_address1 = (EditText) findViewById(R.id.edit_address1);
		edit_address2 = (EditText) findViewById(R.id.edit_address2);
		edit_city = (EditText) findViewById(R.id.edit_city);
		auto_area = (AutoCompleteTextView) findViewById(R.id.auto_area);

		AreaImpl areaimpl = new AreaImpl(BookAppointmentActivity.this);
		// The area names from AreaImpl become the autocomplete suggestions; validate later
		// requires the typed text to match an area record.
		String[] areaNames = areaimpl.getAllArea();
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
				BookAppointmentActivity.this, R.layout.list_item1, areaNames);
		auto_area.setAdapter(areaAdapter);
		
		
	}

	@Override
	public void setListener() {
		rel_next.setOnClickListener(this);
		// A tap on the area field opens the full suggestion list even before anything is typed.
		auto_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_area:
			auto_area.showDropDown();
			break;
		case R.id.rel_next:
			// Connectivity is checked before validation, so offline the toast shows and nothing is
			// validated or saved.
			if(UtilityService.checkInternetConnection(this)){
			if (validate(BookAppointmentActivity.this)) {
				AreaImpl areaimpl = new AreaImpl(this);
				// The trimmed area text is looked up again to get its record id; validate has
				// already required at least one match.
				List<AreaData> area_data = areaimpl.getAreavise(auto_area
						.getText().toString().trim());

				Util.storeStateOfString(mediaPrefs, "Name", edit_name.getText()
						.toString().trim());
				Util.storeStateOfString(mediaPrefs, "Email", edit_email
						.getText().toString().trim());
				Util.storeStateOfString(mediaPrefs, "Mobile", edit_mobile
						.getText().toString().trim());
				Util.storeStateOfString(mediaPrefs, "Address1", edit_address1
						.getText().toString().trim());
				Util.storeStateOfString(mediaPrefs, "Address2", edit_address2
						.getText().toString().trim());
				// If no area matches, Area_id keeps whatever value it had before.
				if (area_data.size() > 0) {
					Util.storeStateOfString(mediaPrefs, "Area_id", ""
							+ area_data.get(0).getW_id());
				}
				Util.storeStateOfString(mediaPrefs, "Area", auto_area.getText()
						.toString().trim());
				// City is always stored as a fixed value; the text in edit_city is not read here.
				Util.storeStateOfString(mediaPrefs, "City", "BANGALORE");

				Intent ii = new Intent(
						BookAppointmentActivity.this,
						BookAppointmentDetailActivity.class);
				startActivity(ii);
			}
			}else{
				 Toast.makeText(BookAppointmentActivity.this,
						 R.string.internet_connection_unavailable,
							  Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * check validation
	 */
	public boolean validate(Activity fragmentActivity) {
		// Checks run in order and stop at the first failure, which shows a toast and returns
		// false. For example, with an empty name and a bad email, only "please enter name"
		// appears. The name, mobile and address checks use untrimmed length, so one space passes
		// them.
		boolean flag = false;

		if (edit_name.getText().toString().length() < 1) {
			Util.customToast(fragmentActivity, "please enter name");
		} else if (!Util.validMail(edit_email.getText().toString())) {
			Util.customToast(fragmentActivity, "please enter email address");
		} else if (edit_mobile.getText().toString().length() < 1) {
			Util.customToast(fragmentActivity, "please enter mobile");
		} else if (edit_address1.getText().toString().length() < 1) {
			Util.customToast(fragmentActivity, "please enter address");
		} else if (auto_area.getText().toString().length() < 1
				|| new AreaImpl(fragmentActivity).getAreavise(auto_area.getText().toString().trim()).isEmpty()) {
			Util.customToast(fragmentActivity, "please select area");
		} else {
			flag = true;
		}
		return flag;
	}

	private void filldata() {

		// Missing keys leave the fields empty, except City, which defaults to the fixed city
		// value.
		edit_name.setText(mediaPrefs.getString("Name", ""));
		edit_email.setText(mediaPrefs.getString("Email", ""));
		edit_mobile.setText(mediaPrefs.getString("Mobile", ""));
		edit_address1.setText(mediaPrefs.getString("Address1", ""));
		edit_address2.setText(mediaPrefs.getString("Address2", ""));
		edit_city.setText(mediaPrefs.getString("City", "BANGALORE"));
		auto_area.setText(mediaPrefs.getString("Area", ""));

	}

	@Override
	protected void setOnActionBookAppoinment() {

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
