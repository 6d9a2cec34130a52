/*
 * Lists TimeslotData entries, each row showing only the entry's trimmed timeslot text.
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

import in.sylanor.data.TimeslotData;

import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {

	private Activity _activity;
	private List<TimeslotData> _items;
	private LayoutInflater inflater;

	public TimeSlotAdapter(Activity activity,
			List<TimeslotData> contentData) {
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
		// Ids are plain positions, not the entry's _id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row_time_slot view; a null timeslot string throws at trim().
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.row_time_slot, null, false);

		TextView txt_time_sloat = (TextView) viewLayout.findViewById(R.id.txt_time_sloat);

		txt_time_sloat.setText(_items.get(position).getTimeslot().trim());

		return viewLayout;
	}
}
