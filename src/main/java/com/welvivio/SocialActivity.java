/*
 * Shows a contact screen inside the shared BaseActivity frame, with phone, email, website and
 * Facebook entries. onCreate inflates the layout into the base middle area, then init looks up the
 * views and setListener sends every click to onClick. onClick maps each view id to an external
 * intent: the dialer, an email chooser or a browser view. Browser links open only when
 * UtilityService reports a connection; otherwise a long toast is shown. The setOnAction overrides
 * forward menu choices to base-class navigation helpers.
 */
package com.welvivio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.sylanor.menu.BaseActivity;
import in.sylanor.util.UtilityService;

public class SocialActivity extends BaseActivity implements  InitInterface,
        View.OnClickListener{

	private LayoutInflater inflater;
	private View view;
	private static SharedPreferences mediaPrefs = null;
	ProgressDialog pDialog;
	
	private ImageView img_facebook,img_call,img_website;
	private TextView txt_mobile,txt_mobile1,txt_email,txt_website;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Passing getMiddleContent() as the root attaches the layout to that container, which is
		// what lets findViewById in init find these views, so init must run after this line.
		view = inflater.inflate(R.layout.activity_social, getMiddleContent());
		init();
		setListener();
    }
	@Override
	public void init() 
	{
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		
		txt_mobile= (TextView) findViewById(R.id.txt_mobile);
		txt_mobile1= (TextView) findViewById(R.id.txt_mobile1);
		txt_email= (TextView) findViewById(R.id.txt_email);
		txt_website= (TextView) findViewById(R.id.txt_website);
		img_facebook= (ImageView) findViewById(R.id.img_facebook);
		img_call= (ImageView) findViewById(R.id.img_call);
		img_website= (ImageView) findViewById(R.id.img_website);
	
	}

	@Override
	public void setListener() 
	{
		// Must run after init, because until then every view field is null and these calls would
		// throw a NullPointerException.
		txt_mobile.setOnClickListener(this);
		txt_mobile1.setOnClickListener(this);
		txt_email.setOnClickListener(this);
		txt_website.setOnClickListener(this);
		img_facebook.setOnClickListener(this);
		img_call.setOnClickListener(this);
		img_website.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{		
		case R.id.txt_email:
			//email id
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(  
					"mailto","contact@tailorshop.example", null));
			
			// ACTION_SENDTO with a mailto URI limits the choices to mail apps, and the chooser
			// lets the user pick one of them.
			startActivity(Intent.createChooser(emailIntent, "Send email..."));  
			break;
			
		case R.id.txt_mobile:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91-80-55501001")));
			break;
		case R.id.txt_mobile1:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91-80-55501002")));
			break;		
		
		case R.id.txt_website:
			// Returning here ends onClick just as break would, since nothing follows the switch;
			// the browser is opened only when a connection is reported.
			if(!UtilityService.checkInternetConnection(this))
			{
				Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.tailorshop.example/"));
			startActivity(i);
			break;
		case R.id.img_facebook:
			if(UtilityService.checkInternetConnection(this))
			{
				Intent i2 = new Intent(Intent.ACTION_VIEW);
				i2.setData(Uri.parse("https://www.facebook.com/pages/TailorShop/100000000000000"));
				startActivity(i2);
			}
			else
			{
				Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
			}
		    break;
		case R.id.img_call:
			// The call icon dials the same number as txt_mobile.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91-80-55501001")));
		   	break;	
		case R.id.img_website:
			if(UtilityService.checkInternetConnection(this))
			{
				Intent i2 = new Intent(Intent.ACTION_VIEW);
				i2.setData(Uri.parse("http://www.tailorshop.example/"));
				startActivity(i2);
			}
			else
			{
				Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
			}
		    break;		  
		default:
			break;		
		} 
	}
	/**
	 * Left empty, so choosing the social menu action on this screen does nothing.
	 */
	@Override
	protected void setOnActionSocial() {}
		
	@Override
	protected void setOnActionBookAppoinment() 
	{
		setBookAppoinment();
	}
	@Override
	protected void setOnActionManageBooking() 
	{
		setManageBooking();		
	}
	@Override
	protected void setOnActionStitchingCost() 
	{
		setStitchingCost();
	}
	@Override
	protected void setOnActionFeedback() 
	{
		setFeedback();
	}	
}
