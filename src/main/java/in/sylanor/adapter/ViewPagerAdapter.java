/*
 * Supplies the four fragments of a swipeable pager: getItem builds a new fragment for a page
 * position and hands it the stored context, and getCount fixes how many positions the pager asks
 * for.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.sylanor.fragment.MainActivityFour;
import in.sylanor.fragment.MainActivityOne;
import in.sylanor.fragment.MainActivityThree;
import in.sylanor.fragment.MainActivityTwo;

/**
 * The tour's four pages, MainActivityOne to MainActivityFour, in that order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private Context _context;

	public ViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		_context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 1 to 3 give pages two to four. Position 0 and any other value take the default
		// branch, so an out-of-range position still yields the first page.
		switch (position) {
		case 1:
			return MainActivityTwo.newInstance(_context);
		case 2:
			return MainActivityThree.newInstance(_context);
		case 3:
			return MainActivityFour.newInstance(_context);
		default:
			return MainActivityOne.newInstance(_context);
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
