/*
 * Lets the user pick quantities of stitching items, loaded through StitchingCostImpl into a grid,
 * using a popup with minus and plus controls. The chosen quantities live in the shared
 * Constant.hashMap, keyed by item w_id. OpenDialog fills the popup for one item and primes
 * pass_w_id and pass_qty. Done writes that quantity into the map, and setvaluebag rebuilds the bag
 * size, total price and a JSON item list and stores them in the "Welvivio" preferences. Next moves
 * on to BookAppointmentDayTimeActivity only when the bag holds at least one unit.
 */
package com.welvivio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.sylanor.adapter.BookingDetailAdapter;
import in.sylanor.data.StitchingCostData;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.menu.BaseActivity;
import in.sylanor.util.Constant;
import in.sylanor.util.ExpandableHeightGridView;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookAppointmentDetailActivity extends BaseActivity implements
		InitInterface, View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private RelativeLayout rel_next, rel_popup;
	private ExpandableHeightGridView grid_stitch;
	private ArrayList<String> mListItems;
	private TextView txt_popup_title, txt_popup_des, txt_popup_qty,
			txt_popup_total_price, txt_done, txt_bag_qty;
	/**
	 * total_price is the sum of price times quantity, rebuilt from zero by setvaluebag; pass_w_id
	 * is the w_id of the item whose popup is open, and Done stores under it.
	 */
	private int total_price, pass_w_id;
	/**
	 * Sum of all quantities in the bag; Next is allowed only while it is above zero.
	 */
	private int total_bag_size;

	/**
	 * Quantity being edited in the popup; the minus button keeps it at zero or above.
	 */
	int pass_qty;
	ImageView img_minus, img_plus;
	private ImageView img_close;
	ProgressDialog pDialog;
	/**
	 * Static, so it is shared by every instance of this class and reassigned on each init.
	 */
	private static SharedPreferences mediaPrefs = null;
	BookingDetailAdapter manage_adapter;

	private ListView list_stitch;
	/**
	 * Stitching items from the data layer; their order sets the order of entries in the stored
	 * ItemData array.
	 */
	List<StitchingCostData> list_stich;
	private ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_book_appointment_detail,
				getMiddleContent());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must run first, because setListener attaches listeners to the views init looks up.
		init();
		setListener();
	}

	@Override
	public void init() {
		mediaPrefs = getSharedPreferences("Welvivio",
				MODE_PRIVATE);
		pDialog = new ProgressDialog(this);

		// Clearing the shared map starts each visit of this screen with an empty bag.
		Constant.hashMap.clear();

		rel_next = (RelativeLayout) findViewById(R.id.rel_next);
		rel_popup = (RelativeLayout) findViewById(R.id.rel_popup);
		grid_stitch = (ExpandableHeightGridView) findViewById(R.id.grid_stitch);
		txt_popup_title = (TextView) findViewById(R.id.txt_popup_title);
		txt_popup_des = (TextView) findViewById(R.id.txt_popup_des);
		txt_popup_qty = (TextView) findViewById(R.id.txt_popup_qty);
		txt_bag_qty = (TextView) findViewById(R.id.txt_bag_qty);
		txt_popup_total_price = (TextView) findViewById(R.id.txt_popup_total_price);
		txt_done = (TextView) findViewById(R.id.txt_done);
		img_minus = (ImageView) findViewById(R.id.img_minus);
		img_plus = (ImageView) findViewById(R.id.img_plus);
		img_close = (ImageView) findViewById(R.id.img_close);
		scroll = (ScrollView) findViewById(R.id.scroll);

		list_stitch = (ListView) findViewById(R.id.list_stitch);
		mListItems = new ArrayList<String>();
		mListItems.add("Salwar Suit");
		mListItems.add("Blouse");
		mListItems.add("Ghaghra Choli");
		mListItems.add("Kurta without Lining");

		StitchingCostImpl stichimpl = new StitchingCostImpl(this);
		list_stich = stichimpl.getAll();

		manage_adapter = new BookingDetailAdapter(this, list_stich);
		grid_stitch.setAdapter(manage_adapter);
		grid_stitch.setExpanded(true);

		// Posting defers the scroll until the view has been laid out; it scrolls to the bottom and
		// then fullScroll FOCUS_UP returns it to the top.
		scroll.post(new Runnable() {
			public void run() {
				scroll.scrollTo(0, scroll.getBottom());
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
				scroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		// Publishes the empty-bag state (size 0, price 0, no items) to preferences and to the bag
		// counter.
		setvaluebag();
	}

	@Override
	public void setListener() {
		rel_popup.setOnClickListener(this);
		rel_next.setOnClickListener(this);
		img_close.setOnClickListener(this);
		img_minus.setOnClickListener(this);
		img_plus.setOnClickListener(this);
		txt_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_next:
			// total_bag_size counts units, not distinct items, so any single stored quantity of 1
			// or more is enough to continue.
			if(total_bag_size>0)
			{
			Intent ii = new Intent(BookAppointmentDetailActivity.this,
					BookAppointmentDayTimeActivity.class);
			startActivity(ii);
			}else
			{
				Util.customToast(this, "please add least one item");
			}
			break;

		case R.id.img_close:
			rel_popup.setVisibility(View.GONE);
			break;

		case R.id.img_minus:
			// At 1 or more the quantity drops by one; otherwise it is held at 0, so 1 becomes 0
			// and 0 stays 0.
			if (pass_qty >= 1) {
				pass_qty = pass_qty - 1;
				txt_popup_qty.setText(pass_qty + "");
			} else {
				pass_qty = 0;

				txt_popup_qty.setText(pass_qty + "");
			}
			break;
		case R.id.img_plus:
			// From 0 the first branch is skipped and the value is set to 1; from 1 or more it
			// rises by one, so 2 becomes 3.
			if (pass_qty >= 1) {
				pass_qty = pass_qty + 1;
				txt_popup_qty.setText(pass_qty + "");
			} else {
				pass_qty = 1;
				txt_popup_qty.setText(pass_qty + "");
			}
			break;
		case R.id.txt_done:
			// A quantity of 0 is not saved and the popup stays open; any earlier map entry for the
			// item is kept.
			if (pass_qty > 0) {
				// put replaces any earlier quantity for the same w_id rather than adding to it, so
				// saving 3 over 2 gives 3.
				Constant.hashMap.put(pass_w_id, pass_qty);
				rel_popup.setVisibility(View.GONE);
				setvaluebag();
			} else {
				Util.customToast(this, "please add least one item");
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

	/**
	 * Pre-fills the popup with the quantity already stored for w_id, or 0 when there is none or it
	 * is not positive, so reopening an item resumes its earlier count. The price line shows the
	 * unit price passed in, prefixed with the rs string resource, not multiplied by the quantity.
	 */
	public void OpenDialog(int w_id, String title, String des, int price) {
		pass_w_id = w_id;
		pass_qty = 0;
		if (Constant.hashMap.get(w_id) != null) {
			if (Constant.hashMap.get(w_id) > 0) {
				pass_qty = Constant.hashMap.get(w_id);
			}
		}
		rel_popup.setVisibility(View.VISIBLE);
		txt_popup_title.setText(title);
		txt_popup_des.setText(des);
		txt_popup_qty.setText(pass_qty + "");
		txt_popup_total_price.setText(getResources().getString(R.string.rs)
				+ " " + price + "");
	}

	/**
	 * Walks every stitching item and uses only those present in the map. Example: item A at price
	 * 200 with qty 2 and item B at price 150 with qty 1 give total_bag_size 3, total_price 200*2 +
	 * 150*1 = 550, and ItemData {"ItemData":[{"id":..,"title":..,"price":200,"qty":2}, ...]}.
	 */
	public void setvaluebag() {
		total_bag_size = 0;
		total_price = 0;
		JSONObject jObject = new JSONObject();
		JSONArray jArray = new JSONArray();
		for (int i = 0; i < list_stich.size(); i++) {
			try {
				if (Constant.hashMap.get(list_stich.get(i).getW_id()) != null) {
					total_bag_size = total_bag_size
							+ Constant.hashMap
									.get(list_stich.get(i).getW_id());
					total_price = total_price + list_stich.get(i).getPrice()
							* Constant.hashMap.get(list_stich.get(i).getW_id());

					JSONObject itemJSON = new JSONObject();
					itemJSON.put("id", list_stich.get(i).getW_id());
					itemJSON.put("title", list_stich.get(i).getTitle());
					itemJSON.put("price", list_stich.get(i).getPrice());
					itemJSON.put(
							"qty",
							Constant.hashMap.get(list_stich.get(i).getW_id()));
					jArray.put(itemJSON);

				}
			} catch (JSONException jse) {
				// The exception is swallowed and the loop moves on to the next item.
				jse.getStackTrace();
			}
		}

		try {
			jObject.put("ItemData", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("helo", jObject.toString());
		// ItemData and TotalPrice are read back by BookAppointmentThanksActivity to build its
		// summary.
		Util.storeStateOfString(mediaPrefs, "ItemData", jObject.toString());
		Util.storeStateOfString(mediaPrefs, "TotalPrice", total_price + "");
		Util.storeStateOfString(mediaPrefs, "BagSize", total_bag_size + "");
		txt_bag_qty.setText(total_bag_size + "");
	}
}
