/*
 * Lists StitchingCostData items as rows of trimmed title and plain price, striping the rows so
 * that alternating entries get different backgrounds.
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

import in.sylanor.data.StitchingCostData;

import java.util.List;

public class StitchingAdapter extends BaseAdapter {

	private Activity _activity;
	private List<StitchingCostData> _items;
	private LayoutInflater inflater;

	public StitchingAdapter(Activity activity,
			List<StitchingCostData> contentData) {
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
		View viewLayout = inflater.inflate(R.layout.row_stitching, null, false);
		
		// Odd positions get list_bg and even ones white: position 0 is white, 1 is list_bg, 2 is
		// white again. Both branches set a colour, so every row gets one explicitly.
		if (position % 2 == 1) {
			viewLayout.setBackgroundColor(_activity.getResources().getColor(R.color.list_bg));
		} else {
			viewLayout.setBackgroundColor(_activity.getResources().getColor(R.color.white));
		}

		TextView txt_title = (TextView) viewLayout.findViewById(R.id.txt_title);
		TextView txt_price = (TextView) viewLayout.findViewById(R.id.txt_price);

		txt_title.setText(_items.get(position).getTitle().trim());
		// Appending an empty string makes the price a String, so setText shows it as text rather
		// than reading an int as a resource id.
		txt_price.setText(_items.get(position).getPrice() + "");

		return viewLayout;
	}
}
