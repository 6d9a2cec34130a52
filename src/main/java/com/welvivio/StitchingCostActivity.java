/*
 * Lists the locally stored stitching cost rows, which the splash screen sync fills, in a ListView
 * inside the BaseActivity frame. init reads every row once through StitchingCostImpl and hands the
 * list to StitchingAdapter, so the screen shows the table as it was when the screen was created.
 * The setOnAction overrides forward menu choices to base navigation helpers.
 */
package com.welvivio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import in.sylanor.adapter.StitchingAdapter;
import in.sylanor.data.StitchingCostData;
import in.sylanor.data.impl.StitchingCostImpl;
import in.sylanor.menu.BaseActivity;

import java.util.List;

public class StitchingCostActivity extends BaseActivity implements  InitInterface,
         View.OnClickListener{
	
	private LayoutInflater inflater;
	private View view;
	private static SharedPreferences mediaPrefs = null;
	ProgressDialog pDialog;
	
	private ListView list_stitch;
	
	//adapter
	StitchingAdapter stitch_adapter;
	
	//list
	List<StitchingCostData> list_stich;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_stitching_cost, getMiddleContent());
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
			     WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setListener();
	}

	@Override
	public void init() 
	{
		mediaPrefs = getSharedPreferences("Welvivio", Context.MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		
		list_stitch=(ListView) findViewById(R.id.list_stitch);
		
		StitchingCostImpl stitchimpl=new StitchingCostImpl(this);
		// The read runs on the UI thread during init; an empty table gives an empty list.
		list_stich=stitchimpl.getAll();
		 
		stitch_adapter=new StitchingAdapter(this, list_stich);
		list_stitch.setAdapter(stitch_adapter);
	}

	@Override
	public void setListener() 
	{}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		default:
			break;
		}
	}
	@Override
	protected void setOnActionSocial() 
	{
		setSocial();
	}	
	@Override
	protected void setOnActionBookAppoinment() 
	{
		setBookAppoinment();
	}
	@Override
	protected void setOnActionManageBooking() 
	{
		setManageBooking();		
	}
	/**
	 * Left empty, so choosing the stitching cost menu action on this screen does nothing.
	 */
	@Override
	protected void setOnActionStitchingCost() {}
	@Override
	protected void setOnActionFeedback() 
	{
		setFeedback();
	}	
}
