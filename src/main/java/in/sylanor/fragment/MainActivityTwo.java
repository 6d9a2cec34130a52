package in.sylanor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivio.R;

/**
 * Fragment showing the activity_two layout.
 */

public class MainActivityTwo extends Fragment {
	/** The view. */
	private View view;



	/**
	 * New instance.
	 * 
	 * @param context
	 *            the context
	 * @return the fragment
	 */
	public static Fragment newInstance(Context context) {
		// The context is not used, and no arguments are set on the fragment.
		return new MainActivityTwo();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means the layout's root LayoutParams are ignored, which the SuppressLint
		// covers.
		view = inflater.inflate(R.layout.activity_two, null);
		init();
		setListener();
		return view;
	}

	/**
	 * Sets up listeners; none are needed.
	 */
	private void setListener() {


	}

	/**
	 * Sets the window pixel format.
	 */
	private void init() {
		// getActivity() is non-null here because onCreateView runs only while attached. UNKNOWN
		// leaves the window's pixel format to the system.
		getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);




	}

}
