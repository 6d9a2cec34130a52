/*
 * Shows the home screen inside the base activity's middle container and opens the booking screen
 * when the booking tile is tapped. onCreate inflates the layout, then calls init to look up views,
 * then calls setListener to attach the click handler. That order matters because the tile exists
 * only after inflation, and setListener uses the field that init fills. Each overridden menu
 * action forwards to the matching base-class call.
 */
package com.welvivio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import in.sylanor.menu.BaseActivity;

public class HomeActivity extends BaseActivity implements InitInterface,View.OnClickListener{

	private LayoutInflater inflater;
	private View view;
	private RelativeLayout rel_book;
	ProgressDialog pDialog;

	private static SharedPreferences mediaPrefs = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Passing a non-null root to inflate attaches the layout to that container, which is why
		// findViewById in init can find rel_book.
		view = inflater.inflate(R.layout.activity_home, getMiddleContent());
		init();
		setListener();
	}
	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);

		pDialog = new ProgressDialog(this);

		rel_book = (RelativeLayout) findViewById(R.id.rel_book);
	}

	@Override
	public void setListener() {
		rel_book.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
			// rel_book is the only view registered with this listener, so it is the only case
			// handled.
			case R.id.rel_book:
				Intent ii = new Intent(HomeActivity.this, BookAppointmentActivity.class);
				startActivity(ii);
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
