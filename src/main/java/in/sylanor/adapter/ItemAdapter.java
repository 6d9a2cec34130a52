/*
 * Lists plain strings, one inflated row_item per entry with its text trimmed into txt_title;
 * getItem returns the string itself.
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

import java.util.List;

public class ItemAdapter extends BaseAdapter {

	private Activity _activity;
	private List<String> _items;
	private LayoutInflater inflater;

	public ItemAdapter(Activity activity,
			List<String> contentData) {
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
		// Position doubles as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row without reusing convertView; a null entry in the list
		// throws at trim().
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.row_item, null, false);

		TextView txt_title = (TextView) viewLayout.findViewById(R.id.txt_title);
		

		txt_title.setText(_items.get(position).trim());
		

		return viewLayout;
	}
}
