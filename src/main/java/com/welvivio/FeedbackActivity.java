/*
 * Collects a 1 to 5 star rating and a comment and posts them, with device details, to a feedback
 * web service. Star taps set the rating field and repaint the five star images. Submit checks
 * connectivity first, then validate, and only then starts SendFeedback. The task shows the
 * progress dialog, posts the form on a background thread and, back on the UI thread, closes the
 * screen when the JSON reply's result is "success".
 */
package com.welvivio;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import in.sylanor.menu.BaseActivity;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.util.ArrayList;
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

public class FeedbackActivity extends BaseActivity implements InitInterface, View.OnClickListener
{
	private LayoutInflater		inflater;
	private View				view;
	private EditText			edit_comment;
	private RelativeLayout		rel_submit;
	ProgressDialog				pDialog;
	/**
	 * Static, so it is shared by every instance of this class and reassigned on each init.
	 */
	private static SharedPreferences mediaPrefs = null;
	private ImageView			img_start1_enter, img_start2_enter, img_start3_enter, img_start4_enter, img_start5_enter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(FeedbackActivity.this);
		view = inflater.inflate(R.layout.activity_feedback, getMiddleContent());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setListener();
	}

	@Override
	public void init()
	{
		mediaPrefs = getSharedPreferences("Welvivio", Activity.MODE_PRIVATE);
		pDialog = new ProgressDialog(FeedbackActivity.this);

		edit_comment = (EditText) findViewById(R.id.edit_comment);
		rel_submit = (RelativeLayout) findViewById(R.id.rel_submit);

		img_start1_enter = (ImageView) findViewById(R.id.img_start1_enter);
		img_start2_enter = (ImageView) findViewById(R.id.img_start2_enter);
		img_start3_enter = (ImageView) findViewById(R.id.img_start3_enter);
		img_start4_enter = (ImageView) findViewById(R.id.img_start4_enter);
		img_start5_enter = (ImageView) findViewById(R.id.img_start5_enter);

		// All five stars start with the star1 image, matching the initial rating of 0.
		img_start1_enter.setBackgroundResource(R.drawable.star1);
		img_start2_enter.setBackgroundResource(R.drawable.star1);
		img_start3_enter.setBackgroundResource(R.drawable.star1);
		img_start4_enter.setBackgroundResource(R.drawable.star1);
		img_start5_enter.setBackgroundResource(R.drawable.star1);
	}

	@Override
	public void setListener()
	{
		img_start1_enter.setOnClickListener(this);
		img_start2_enter.setOnClickListener(this);
		img_start3_enter.setOnClickListener(this);
		img_start4_enter.setOnClickListener(this);
		img_start5_enter.setOnClickListener(this);

		rel_submit.setOnClickListener(this);
	}

	/**
	 * 0 means no star has been chosen, which validate rejects; each star tap sets a value from 1
	 * to 5.
	 */
	int	rating	= 0;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Each star case sets rating to its position and paints star2 on that star and the
			// ones before it, star1 on the ones after. Tapping the third star gives rating 3 with
			// stars 1 to 3 filled, and a later tap can raise or lower it.
			case R.id.img_start1_enter:
				rating = 1;
				img_start1_enter.setBackgroundResource(R.drawable.star2);
				img_start2_enter.setBackgroundResource(R.drawable.star1);
				img_start3_enter.setBackgroundResource(R.drawable.star1);
				img_start4_enter.setBackgroundResource(R.drawable.star1);
				img_start5_enter.setBackgroundResource(R.drawable.star1);
				break;
			case R.id.img_start2_enter:
				rating = 2;
				img_start1_enter.setBackgroundResource(R.drawable.star2);
				img_start2_enter.setBackgroundResource(R.drawable.star2);
				img_start3_enter.setBackgroundResource(R.drawable.star1);
				img_start4_enter.setBackgroundResource(R.drawable.star1);
				img_start5_enter.setBackgroundResource(R.drawable.star1);
				break;
			case R.id.img_start3_enter:
				rating = 3;
				img_start1_enter.setBackgroundResource(R.drawable.star2);
				img_start2_enter.setBackgroundResource(R.drawable.star2);
				img_start3_enter.setBackgroundResource(R.drawable.star2);
				img_start4_enter.setBackgroundResource(R.drawable.star1);
				img_start5_enter.setBackgroundResource(R.drawable.star1);
				break;

			case R.id.img_start4_enter:
				rating = 4;
				img_start1_enter.setBackgroundResource(R.drawable.star2);
				img_start2_enter.setBackgroundResource(R.drawable.star2);
				img_start3_enter.setBackgroundResource(R.drawable.star2);
				img_start4_enter.setBackgroundResource(R.drawable.star2);
				img_start5_enter.setBackgroundResource(R.drawable.star1);
				break;
			case R.id.img_start5_enter:
				rating = 5;
				img_start1_enter.setBackgroundResource(R.drawable.star2);
				img_start2_enter.setBackgroundResource(R.drawable.star2);
				img_start3_enter.setBackgroundResource(R.drawable.star2);
				img_start4_enter.setBackgroundResource(R.drawable.star2);
				img_start5_enter.setBackgroundResource(R.drawable.star2);
				break;

			case R.id.rel_submit:
				// When offline only the toast is shown and no request is started.
				if (UtilityService.checkInternetConnection(FeedbackActivity.this) == false)
				{
					Toast.makeText(FeedbackActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
				}
				else
				{
					if (validate(FeedbackActivity.this))
					{
						new SendFeedback().execute();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Checks the trimmed comment first and the rating second, and toasts only the first failure. A
	 * comment of only spaces with no rating shows just the comment message.
	 */
	public boolean validate(Activity activity)
	{
		boolean flag = true;

		if (edit_comment.getText().toString().trim().length() < 1)
		{
			flag = false;
			Util.customToast(activity, "please enter comments");
		}
		else if (rating == 0)
		{
			flag = false;
			Util.customToast(activity, "please enter rate");
		}
		return flag;
	}

	/**
	 * Background post of the feedback form; it is started with no arguments, and onPreExecute,
	 * doInBackground and onPostExecute run in that order.
	 */
	protected class SendFeedback extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Cancelable lets the user dismiss the dialog with Back, but dismissing it does not
			// stop the running task.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args)
		{
			String w = "";
			// ANDROID_ID is sent as the deviceid form field.
			String android_id = Settings.Secure.getString(FeedbackActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
			PackageInfo pInfo = null;
			try
			{
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e1)
			{
				e1.printStackTrace();
			}
			String version = pInfo.versionName;
			Log.v("gcm_ver", version);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://feedback.example/webservices/index.php");
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// fname selects the insertFeedback operation on the service; the other fields
				// carry the device, app version, rating and comment as a URL-encoded form body.
				nameValuePairs.add(new BasicNameValuePair("fname", "insertFeedback"));
				nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
				nameValuePairs.add(new BasicNameValuePair("devicetype", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", version));
				nameValuePairs.add(new BasicNameValuePair("rate", rating + ""));
				// The comment is sent trimmed, as validate checked it.
				nameValuePairs.add(new BasicNameValuePair("comment", edit_comment.getText().toString().trim()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				// The whole response body is returned as text; if anything throws, w stays an
				// empty string.
				w = EntityUtils.toString(response.getEntity());
			}
			catch (Exception e)
			{
				pDialog.dismiss();
				e.printStackTrace();
			}
			return w;
		}

		protected void onPostExecute(String jsonText)
		{
			try
			{
				JSONObject json_register;
				Log.i("Response_dynaper_data", jsonText);
				// A reply that is not a JSON object throws here, and the catch only dismisses the
				// dialog, so the screen stays open for another try.
				json_register = new JSONObject(jsonText);
				// Compared ignoring case; any other result leaves the screen open with no message.
				if (json_register.getString("result").equalsIgnoreCase("success"))
				{
					Util.customToast(FeedbackActivity.this, "Your feedback is appreciated.");
					finish();
				}
				// Reached on both the success and the non-success path, so the dialog is always
				// dismissed once a JSON reply parses.
				pDialog.dismiss();
			}
			catch (Exception e)
			{
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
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
	}

	@Override
	protected void setOnActionSocial() {
	    setSocial();
	}
}
