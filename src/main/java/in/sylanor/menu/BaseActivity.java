/*
 * Base screen for the app's activities: it inflates a shared layout holding a navigation drawer
 * and a middle content area, sets up a transparent action bar with a custom centred view, and
 * wires the drawer toggle. Each drawer entry closes the drawer and calls an abstract hook, which a
 * subclass can answer with the matching set* helper that starts the target activity. Subclasses
 * place their own views in the layout returned by getMiddleContent and use the toast and progress
 * helpers.
 */
package in.sylanor.menu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivio.BookAppointmentActivity;
import com.welvivio.FeedbackActivity;
import com.welvivio.ManageBookingActivity;
import com.welvivio.R;
import com.welvivio.SocialActivity;
import com.welvivio.StitchingCostActivity;

public abstract class BaseActivity extends Activity {

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	private CharSequence mDrawerTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	ActionBar bar;
	protected LayoutInflater inlfater;

	protected LinearLayout middlelayout;
	private ProgressDialog pd;
	/**
	 * Static, so it is shared by all instances and reassigned by each onCreate through init.
	 */
	private static SharedPreferences mediaPrefs = null;

	private TextView txt_book_appoinment;
	private TextView txt_manage_booking;
	private TextView txt_stitching_cost;
	private TextView txt_feedback;
	private TextView txt_social;
	private ImageView img_menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, which looks up every view in this layout, and before Formenu and
		// the click listeners that use those views.
		setContentView(R.layout.layout_baselayout);

		inlfater = LayoutInflater.from(this);
		init();

		Formenu();
		bar = getActionBar();
		bar.setDisplayShowCustomEnabled(true);
		// Fully transparent background (alpha 00), so the content behind shows through the bar.
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

		// The custom view is centred and as tall as the bar; setDisplayShowCustomEnabled above is
		// what makes it visible.
		bar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_icon,null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER));

		img_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu image inside the drawer only closes the drawer.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// Each entry follows the same order: close the drawer first, then hand control to the
		// subclass hook.
		txt_book_appoinment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				setOnActionBookAppoinment();
			}
		});

		txt_manage_booking.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				setOnActionManageBooking();
			}
		});

		txt_stitching_cost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				setOnActionStitchingCost();
			}
		});

		txt_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				setOnActionFeedback();
			}
		});

		txt_social.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				setOnActionSocial();
			}
		});

	}

	/**
	 * Each abstract hook is paired with a set* helper below that starts its screen; a subclass
	 * that already is that screen can override the hook to do nothing.
	 */
	protected abstract void setOnActionBookAppoinment();

	protected void setBookAppoinment() {
		Intent ii = new Intent(this, BookAppointmentActivity.class);
		startActivity(ii);
	}

	protected abstract void setOnActionManageBooking();

	protected void setManageBooking() {
		Intent ii = new Intent(this, ManageBookingActivity.class);
		startActivity(ii);
	}

	protected abstract void setOnActionStitchingCost();

	protected void setStitchingCost() {
		Intent ii = new Intent(this, StitchingCostActivity.class);
		startActivity(ii);
	}

	protected abstract void setOnActionFeedback();

	protected void setFeedback() {
		Intent ii = new Intent(this, FeedbackActivity.class);
		startActivity(ii);
	}

	protected abstract void setOnActionSocial();

	protected void setSocial() {
		Intent ii = new Intent(this, SocialActivity.class);
		startActivity(ii);
	}

	private void init() {
		mediaPrefs = getSharedPreferences("Welvivio", Activity.MODE_PRIVATE);
		mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		middlelayout = (LinearLayout) this.findViewById(R.id.middlelayout);
		mDrawerList = (LinearLayout) this.findViewById(R.id.mDrawerList);
		img_menu = (ImageView) this.findViewById(R.id.img_menu);

		txt_book_appoinment = (TextView) this.findViewById(R.id.txt_book_appoinment);
		txt_stitching_cost = (TextView) this.findViewById(R.id.txt_stitching_cost);
		txt_feedback = (TextView) this.findViewById(R.id.txt_feedback);
		txt_social = (TextView) this.findViewById(R.id.txt_social);
		txt_manage_booking = (TextView) this.findViewById(R.id.txt_manage_booking);

	}

	private void Formenu() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// Both titles start as the activity title; mTitle is declared further down.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

		// Toggle bound to the action bar home button with the menu drawable as its indicator; both
		// accessibility strings are the app name.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.menu, R.string.app_name, R.string.app_name) {

			@Override
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				// Closing restores the drawer indicator, home-as-up and the action bar, and
				// rebuilds the options menu.
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				invalidateOptionsMenu();
				getActionBar().show();
			}

			@Override
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
				// Opening does the reverse and hides the whole action bar while the drawer is
				// shown.
				mDrawerToggle.setDrawerIndicatorEnabled(false);
				getActionBar().setDisplayHomeAsUpEnabled(false);
				invalidateOptionsMenu();
				getActionBar().hide();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; the only action handled is the home button, which onOptionsItemSelected
		// passes to the drawer toggle.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A tap on the home button opens or closes the drawer and is consumed here; other items go
		// to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the toggle's indicator in step after rotation or other configuration changes.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private CharSequence mTitle;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected LinearLayout getMiddleContent() {
		return middlelayout;
	}

	protected void setBackground(Bitmap backGoundBitmap) {
		Drawable drawable = new BitmapDrawable(backGoundBitmap);
		middlelayout.setBackgroundDrawable(drawable);
	}

	protected void showProgress(String message) {
		// One dialog is created lazily and reused, so repeated calls only change its message.
		if (pd == null)
			pd = new ProgressDialog(this);
		pd.setMessage(message);
		pd.show();
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int id) {
		Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
	}

	public void stopProgress() {
		if (pd != null) {
			// cancel rather than dismiss, so any cancel listener on the dialog runs; does nothing
			// if showProgress was never called.
			pd.cancel();
		}
	}

}
