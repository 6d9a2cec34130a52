/*
 * Supplies list rows for StitchingCostData items. Each row shows a trimmed title, a price prefixed
 * by the rs string resource, and an image fetched through the shared Universal Image Loader
 * instance. The constructor sets up that loader and builds one DisplayImageOptions that every row
 * reuses. Tapping a row's add view passes the item's w_id, title, full description and price to
 * the hosting BookAppointmentDetailActivity's OpenDialog, so the adapter must be created with that
 * activity.
 */
package in.sylanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvivio.BookAppointmentDetailActivity;
import com.welvivio.R;

import in.sylanor.data.StitchingCostData;

import java.util.List;

public class BookingDetailAdapter extends BaseAdapter {

	private Activity _activity;
	private List<StitchingCostData> _items;
	private LayoutInflater inflater;

	
	/**
	 * Process-wide singleton; the constructor's init call configures it with defaults built from
	 * the given activity.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	int qty = 0;

	public BookingDetailAdapter(Activity activity,	List<StitchingCostData> contentData) {
		_activity = activity;
		_items = contentData;
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

		// Options shared by every row: the loading icon shows while loading, for an empty URI and
		// on failure. Images are cached in memory and on disk, rotated per EXIF data, and decoded
		// as RGB_565 at two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_icon)
				.showImageForEmptyUri(R.drawable.loading_icon)
				.showImageOnFail(R.drawable.loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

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
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call and convertView is not reused, so no state carries
		// over between rows.
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.row_booking_detail, null, false);

		TextView txt_title = (TextView) viewLayout.findViewById(R.id.txt_title);
		ImageView img_type = (ImageView) viewLayout.findViewById(R.id.img_type);
		
		TextView txt_add = (TextView) viewLayout.findViewById(R.id.txt_add);
		TextView txt_text = (TextView) viewLayout.findViewById(R.id.txt_text);
		TextView txt_price = (TextView) viewLayout.findViewById(R.id.txt_price);
		TextView txt_qty = (TextView) viewLayout.findViewById(R.id.txt_qty);
		
		txt_price.setText(_activity.getResources().getString(R.string.rs)+ " "+_items.get(position).getPrice());
		
		txt_title.setText(_items.get(position).getTitle().trim());
		// position is final, so this listener keeps the row it was built for; the cast throws
		// ClassCastException if the adapter is hosted by any other activity.
		txt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((BookAppointmentDetailActivity) _activity)
						.OpenDialog(_items.get(position).getW_id(),
								_items.get(position).getTitle(),
								_items.get(position).getFull_desc(),
								_items.get(position).getPrice()

						);

			}
		});

		
		// The listener callbacks are empty, so load results show only through the placeholder
		// options.
		imageLoader.displayImage(_items.get(position).getImage(),
				img_type, options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

		return viewLayout;
	}
}
