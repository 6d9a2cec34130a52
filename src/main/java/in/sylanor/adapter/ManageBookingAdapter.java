/*
 * Shows stored appointments as rows of formatted date, time slot and a total price that
 * Util.MakePrice derives from each appointment's item_data. A zero total shows a fixed text in
 * place of a price.
 */
package in.sylanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivio.R;

import in.sylanor.data.AppointmentData;
import in.sylanor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ManageBookingAdapter extends BaseAdapter {

	private Activity _activity;
	private List<AppointmentData> _items;
	private LayoutInflater inflater;

	public ManageBookingAdapter(Activity activity,
			List<AppointmentData> contentData) {
		_activity = activity;
		_items = contentData;

	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.row_manage_booking, null, false);

		TextView txt_date = (TextView) viewLayout.findViewById(R.id.txt_date);
		TextView txt_time = (TextView) viewLayout.findViewById(R.id.txt_time);
		TextView txt_des = (TextView) viewLayout.findViewById(R.id.txt_des);

		// appointment_date is held in seconds; multiplying by 1000L in long arithmetic turns it
		// into the milliseconds getDate expects.
		txt_date.setText(getDate(
				_items.get(position).getAppointment_date() * 1000L,
				"EEEE, dd MMM yyyy"));
		
		txt_time.setText(_items.get(position).getAppointment_time());

		int total_price = Util.MakePrice(_items.get(position).getItem_data());

		if (total_price == 0) {
			txt_des.setText("INR As per requirement.");
		}else{
			
			txt_des.setText(_activity.getResources().getString(R.string.rs)+ " "+total_price);
		}

		return viewLayout;
	}

	/**
	 * Formats an epoch-millisecond value in the device's default time zone and locale. The pattern
	 * used above yields the full weekday name, a two-digit day, a short month name and a
	 * four-digit year. A new SimpleDateFormat is built on each call.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}
	
}
