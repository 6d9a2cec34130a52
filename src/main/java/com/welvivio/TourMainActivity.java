/*
 * Runs the first-launch tour: a ViewPager of pages from ViewPagerAdapter, a row of four
 * page-indicator buttons, and a next button that starts hidden. setTab listens for page changes
 * and calls btnAction, which fills the indicator for the selected page. On page 3 it swaps the
 * indicator row out and the next button in, reversing the swap on page 2, and anim_check records
 * which of the two is showing. Tapping the next button stores FirstTour = "N", which
 * SplaceActivity reads to skip the tour on later launches, then opens HomeActivity.
 */
package com.welvivio;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.sylanor.adapter.ViewPagerAdapter;
import in.sylanor.util.Util;

public class TourMainActivity extends FragmentActivity implements InitInterface,View.OnClickListener{


	private static SharedPreferences mediaPrefs = null;
	private ViewPager _mViewPager;
	private ViewPagerAdapter _adapter;
	
	private LinearLayout lin_button;
	private RelativeLayout rel_next_button;
	
	private Button _btn1,_btn2,_btn3,_btn4;
	
	/**
	 * 0 means the indicator row is showing and the next button is hidden; 1 means they have been
	 * swapped. It keeps each swap animation from running twice.
	 */
	private int anim_check=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_main);
		init();
		setListener();
		setTab();
	}

	@Override
	public void init()
	{
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);
		_mViewPager=(ViewPager) findViewById(R.id.viewPager);
	 	_adapter=new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager()); 
		_mViewPager.setAdapter(_adapter);
	 	_mViewPager.setCurrentItem(0);
	 	
	 	lin_button= (LinearLayout) findViewById(R.id.lin_button);
	 	rel_next_button= (RelativeLayout) findViewById(R.id.rel_next_button);
		
		// The exit animator is run on the next button at start so that it begins hidden; btnAction
		// brings it back in on the last page.
		ObjectAnimator objAnim_b = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.exit);
		objAnim_b.setTarget(rel_next_button);
	    objAnim_b.start();	    
	    objAnim_b.setDuration(1);
	    
	    initButton();
	}

	@Override
	public void setListener()
	{
		rel_next_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.rel_next_button:
			// The flag is stored before leaving so the next launch goes straight to home.
			Util.storeStateOfString(mediaPrefs, "FirstTour", "N");
			Intent ii = new Intent(TourMainActivity.this,HomeActivity.class);
			startActivity(ii);
			// Finishing removes the tour from the back stack, so Back from home does not return to
			// it.
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initButton()
	{
		_btn1=(Button) findViewById(R.id.btn1);
		_btn2=(Button) findViewById(R.id.btn2);
		_btn3=(Button) findViewById(R.id.btn3);
		_btn4=(Button) findViewById(R.id.btn4);

		setButton(_btn1, 1);
		setButton(_btn2, 0); 
		setButton(_btn3, 0); 
		setButton(_btn4, 0); 		
	}
	
	private void setButton(Button btn,int h)
	{		
		// These sizes are in pixels, not density-independent units.
		btn.setWidth(15);
		btn.setHeight(15);
		
		// 1 gives the filled indicator; any other value gives the empty one.
		if(h==1)
		{
			btn.setBackgroundResource(R.drawable.rounded_cell_fill);
		}
		else
		{
			btn.setBackgroundResource(R.drawable.rounded_cell_empty);
		}
		
	}
	
	/**
	 * action is the selected page index; only 0 to 3 change anything. Worked example: going from
	 * page 3 back to page 2 with anim_check = 1 hides the next button, brings the indicator row
	 * back and resets anim_check to 0. Going from page 1 to page 2 with anim_check = 0 only moves
	 * the filled dot.
	 */
	private void btnAction(int action)
	{
		switch (action)
		{
		case 0:
			setButton(_btn1, 1); 
			setButton(_btn2, 0); 
			setButton(_btn3, 0); 
			setButton(_btn4, 0); 
			break;
		case 1:
			setButton(_btn1, 0); 
			setButton(_btn2, 1); 
			setButton(_btn3, 0); 
			setButton(_btn4, 0); 
			break;
		case 2:					
			if(anim_check==1)
			{
				ObjectAnimator objAnim_b = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.exit);
				objAnim_b.setTarget(rel_next_button);
			    objAnim_b.start();
			    
			   	ObjectAnimator objAnim_enter_b = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.enter);
			   	objAnim_enter_b.setTarget(lin_button);
				objAnim_enter_b.start();
				
				anim_check=0;
			}
			setButton(_btn1, 0); 
			setButton(_btn2, 0); 
			setButton(_btn3, 1); 
			setButton(_btn4, 0); 
			break;
		case 3:
			if(anim_check==0)
			{	
				ObjectAnimator objAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.exit);
		    	objAnim.setTarget(lin_button);
		    	objAnim.start();
		    	
		    	ObjectAnimator objAnim_enter = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.enter);
		    	objAnim_enter.setTarget(rel_next_button);
		    	objAnim_enter.start();
		    	
		    	anim_check=1;
			}
			setButton(_btn1, 0); 
			setButton(_btn2, 0); 
			setButton(_btn3, 0); 
			setButton(_btn4, 1); 
			break;
			
		default:
			break;
		}
	}
	
	private void setTab() 
	{
		_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageScrollStateChanged(int position) 
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
			}

			@Override
			public void onPageSelected(int position) 
			{
				// Each selection, by swipe or by setCurrentItem, goes through btnAction, which
				// keeps the indicators and button visibility in step with the page.
				btnAction(position);
			}
		});
	}
	
}
