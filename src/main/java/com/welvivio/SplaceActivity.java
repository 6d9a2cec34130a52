/*
 * Runs the start-up screen: it syncs reference data from the backend and then opens either the
 * tour or the home screen. onCreate counts the locally stored areas. Offline, it shows a toast and
 * moves on only if some areas are stored; online, GetAllData posts a request whose JSON reply
 * replaces the stitching cost, area and timeslot tables before openNextScreen runs. Separately,
 * while the GCM_DONE preference is empty and Play Services is available, registerInBackground
 * obtains a GCM id and stores it as GCM_ID. SendGcm then posts that id, and a success reply sets
 * GCM_DONE.
 */
package com.welvivio;

import android.app.Activity;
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
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.sylanor.data.AreaData;
import in.sylanor.data.StitchingCostData;
import in.sylanor.data.TimeslotData;
import in.sylanor.data.impl.AreaImpl;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.data.impl.TimeslotImpl;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.IOException;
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

public class SplaceActivity extends Activity implements View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;

	private ProgressDialog dialog = null;
	
	static final String TAG = "UserReg";

	GoogleCloudMessaging gcm;

	Context context;

	String regid;
	
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splace);
		// init must run before the GCM check below and before openNextScreen, because both read
		// the static mediaPrefs that it assigns.
		init();
		setListener();
		
		AreaImpl area_impl=new AreaImpl(this);
		List<AreaData> area_list=area_impl.getAll();
		// A non-zero area count is taken as proof that an earlier sync stored data, which lets the
		// app continue without a network.
		int nsize=area_list.size();
		
			boolean isNetAvailable = UtilityService.checkInternetConnection(this);
			if (!isNetAvailable) 
			{
				Toast.makeText(this,R.string.internet_connection_unavailable,Toast.LENGTH_LONG).show();
				// With no network and no stored areas, the splash stays on screen and only the
				// toast is shown.
				if(nsize>0)
				{
					openNextScreen();
				}
			} 
			else 
			{
				new GetAllData().execute();
			}	
			
		// GCM_DONE defaults to "", so this block runs on every launch until SendGcm records a
		// success; it runs whichever branch was taken above, alongside GetAllData.
		if(mediaPrefs.getString("GCM_DONE", "").length()<=0)
		{	
	    //	 Check device for Play Services APK. If check succeeds, proceed with
	        //  GCM registration.
	        if (checkPlayServices()) 
	        {
	            gcm = GoogleCloudMessaging.getInstance(this);
	            regid = getRegistrationId(this);

	            // Registration starts only when getRegistrationId returns "", that is, when no id
	            // is stored or it was stored under another app version.
	            if (regid.isEmpty()) 
	            {
	                new registerInBackground().execute();
	            }
	        } 
		}
	}

	/**
	 * Finishing on pause removes the splash from the back stack once the next screen starts, so
	 * Back does not return here.
	 */
	protected void onPause() 
	{
		finish();
		super.onPause();
	}

	public void init() 
	{
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);
	}

	public void setListener() 
	{

	}

	@Override
	public void onClick(View v) 
	{		
		switch (v.getId()) { 
		}
	}

	protected class GetAllData extends AsyncTask<String, String, String> 
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			// Stays "" when the request throws; onPostExecute then fails to parse "" as JSON and
			// falls into its catch, which acts like the offline case.
			String w="";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://backend.example/webservices/index.php");
			// The device's ANDROID_ID is sent as deviceid so the backend can tell devices apart.
			String android_id = Settings.Secure.getString(SplaceActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID); 
			
			try 
			{
				 // The capacity of 2 is only a starting size; the list grows to hold the three
				 // form fields.
				 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				 nameValuePairs.add(new BasicNameValuePair(
						        "fname", "getalldata"));
				 nameValuePairs.add(new BasicNameValuePair(
						        "deviceid", android_id));
				 nameValuePairs.add(new BasicNameValuePair(
				                 "devicetype", "Android"));
				 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				 HttpResponse response = httpclient.execute(httppost);
				 // The body is read whatever the HTTP status is, so an error page also reaches
				 // onPostExecute and is parsed as JSON.
				 w = EntityUtils.toString(response.getEntity());															
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return w;
		}

		@Override
		protected void onPostExecute(String jsonText) 
		{	
			try
			{
				Log.i("Response_reg", jsonText);
				JSONObject jobject=new JSONObject(jsonText);
				
				// Each section defaults to an empty object, so a missing "stitchingcost",
				// "timeslot" or "area" key yields no rows instead of aborting; that table is still
				// cleared below and left empty.
				JSONObject event_json_stich=new JSONObject();
				try
				{
					event_json_stich  = jobject.getJSONObject("stitchingcost");
				}
				catch(Exception e){}
				Iterator<String> keys_stitchingcost = event_json_stich.keys();
				
				JSONObject event_json_timeslot=new JSONObject();
				try
				{
					event_json_timeslot  = jobject.getJSONObject("timeslot");
				}
				catch(Exception e){}
				Iterator<String> keys_timeslot = event_json_timeslot.keys();
				
				JSONObject event_json_area=new JSONObject();
				try
				{
					event_json_area  = jobject.getJSONObject("area");
				}
				catch(Exception e){}
				Iterator<String> keys_area = event_json_area.keys();
				
			//	inserting in database			
				StitchingCostImpl stichimpl=new StitchingCostImpl(SplaceActivity.this);
				// All three tables are cleared before any row is parsed. If a later row fails, for
				// example a price of "150.00" makes Integer.parseInt throw, the catch runs with
				// the area table already empty, and the fallback count is 0, so no screen opens.
				stichimpl.deleteAll();
				
				AreaImpl areaimpl=new AreaImpl(SplaceActivity.this);
				areaimpl.deleteAll();
				
				TimeslotImpl timeimpl=new TimeslotImpl(SplaceActivity.this);
				timeimpl.deleteAll();
				
			//	stitchingcost
				ArrayList<StitchingCostData> stitchingCostDataToBeInserted=new ArrayList<StitchingCostData> ();
				while(keys_stitchingcost.hasNext())
				{
					String j=keys_stitchingcost.next();
					// Each key maps to one row object; the key itself is not stored, and the ids
					// come from the "id" field inside the object.
					JSONObject jsonObject=event_json_stich.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String title = jsonObject.getString("title");
					String price = jsonObject.getString("price");
					String image = jsonObject.getString("image");
					String full_desc=jsonObject.getString("full_desc");
					stitchingCostDataToBeInserted.add(new StitchingCostData(
							0,Integer.parseInt(w_id),title,Integer.parseInt(price),image,full_desc));
				}
				stichimpl.insertAll(stitchingCostDataToBeInserted);
				
			//	area
				ArrayList<AreaData> areaDataToBeInserted=new ArrayList<AreaData>();
				while(keys_area.hasNext())
				{
					String j=keys_area.next();
					JSONObject jsonObject=event_json_area.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String city_id = jsonObject.getString("city_id");
					areaDataToBeInserted.add(new AreaData(
							0,Integer.parseInt(w_id),name, Integer.parseInt(city_id)));					
				}
				areaimpl.insertAll(areaDataToBeInserted);
				
				
			//	timeslot
				ArrayList<TimeslotData> timeDataToBeInserted=new ArrayList<TimeslotData>();
				while(keys_timeslot.hasNext())
				{
					String j=keys_timeslot.next();		
					JSONObject jsonObject=event_json_timeslot.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String timeslot = jsonObject.getString("timeslot");
					String theorder = jsonObject.getString("theorder");
					
					timeDataToBeInserted.add(new TimeslotData(
							0, Integer.parseInt(w_id), timeslot, Integer.parseInt(theorder)));					
				}
				timeimpl.insertAll(timeDataToBeInserted);

				// The next screen opens only after all three inserts have succeeded.
				openNextScreen();
		    } 
		    catch (Exception e) 
		    {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				// Fallback after any parse or insert failure: the app moves on only if area rows
				// survived, for example when the stitching cost and area rows were inserted and a
				// timeslot row then failed.
				if(new AreaImpl(SplaceActivity.this).getAll().size()>0)
				{
					openNextScreen();
				}
			}
		}
	}

	private void openNextScreen()
	{
		// "FirstTour" defaults to "Y", so any value other than "N", including a missing key, shows
		// the tour; TourMainActivity stores "N" when the user leaves it.
		if(mediaPrefs.getString("FirstTour", "Y").equals("N"))
		{
			startActivity(new Intent(SplaceActivity.this, HomeActivity.class));
		}
		else
		{
			Intent i = new Intent(SplaceActivity.this,TourMainActivity.class);
			startActivity(i);
		}
	}

	protected class SendGcm extends AsyncTask<String, String, String> 
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String w="";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://backend.example/webservices/index.php");
			String android_id = Settings.Secure.getString(SplaceActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID); 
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
			try 
			{
				 // Five form fields are sent; gcmid is read from mediaPrefs, where
				 // registerInBackground stored it before starting this task.
				 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				 nameValuePairs.add(new BasicNameValuePair(
						        "fname", "registerGCMToken"));
				 nameValuePairs.add(new BasicNameValuePair(
						        "deviceid", android_id));
				 nameValuePairs.add(new BasicNameValuePair(
				                 "devicetype", "Android"));
				 nameValuePairs.add(new BasicNameValuePair(
		                 "version", version));
				 nameValuePairs.add(new BasicNameValuePair("gcmid",
						 mediaPrefs.getString("GCM_ID", "")));
				 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				 HttpResponse response = httpclient.execute(httppost);
				 w = EntityUtils.toString(response.getEntity());															
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return w;
		}

		@Override
		protected void onPostExecute(String jsonText) 
		{
			try
			{
				Log.i("Response_reg_gcm", jsonText);
				JSONObject event_json = new JSONObject(jsonText);
				String result= event_json.getString("result");
				
				// Only this exact reply marks GCM_DONE; any other reply or a parse failure leaves
				// it empty, so the whole registration repeats on the next launch.
				if(result.equals("sucess"))
				{
					Util.storeStateOfString(mediaPrefs, "GCM_DONE", "DONE");
				}
		    } 
		    catch (Exception e) 
		    {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
	
	private String getRegistrationId(Context context) 
	{
        // Reads from a preferences file named after this class, which is separate from the
        // "Welvivio" file held in mediaPrefs.
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A registration stored by another app version is treated as missing.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    
	private static int getAppVersion(Context context) 
    {
        try 
        {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
	
	 private SharedPreferences getGCMPreferences(Context context) 
	 {
	     return getSharedPreferences(SplaceActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	 }
	 
	 private boolean checkPlayServices() 
	 {
	        // Returns false in both failure branches, so GCM registration is skipped on this
	        // launch; only an unsupported device also closes the splash.
	        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	        if (resultCode != ConnectionResult.SUCCESS) 
	        {
	            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
	            {
	                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                        9000).show();
	            } 
	            else 
	            {
	                Log.i(TAG, "This device is not supported.");
	                finish();
	            }
	            return false;
	        }
	        return true;
	    }
	 
	 protected class registerInBackground extends AsyncTask<String, String, String>
	 {
		
		@Override
		protected String doInBackground(String... params) 
		{
	       
			String msg = "";
	            try 
	            {
	                if (gcm == null) 
	                {
	                    gcm = GoogleCloudMessaging.getInstance(context);
	                }
	                // gcm.register is a blocking network call, which is why it runs in
	                // doInBackground; regid is written here on the worker thread and read in
	                // onPostExecute on the UI thread.
	                regid = gcm.register(SENDER_ID);
	                Util.storeStateOfString(mediaPrefs, "GCM_ID", regid);
	                msg = "Device registered, registration ID=" + regid;
	            } 
	            catch (IOException ex) 
	            {
	                // On IOException regid keeps the "" it got from getRegistrationId, so
	                // onPostExecute skips SendGcm.
	                msg = "Error :" + ex.getMessage();
	            }
	        return msg;
	     }
				
		@Override
		protected void onPostExecute(String msg) 
		{
			// SendGcm starts only after a non-empty id has been stored as GCM_ID, which is the
			// order it needs in order to read the id.
			if(regid.length()>0)
			{
				new SendGcm().execute();
			}
		}
	 }
}
