/*
 * Maps AppointmentData objects to and from the Appointment table through one writable
 * SQLiteDatabase, opened in the constructor from the DatabaseHelper singleton and shared by every
 * method. Writes go through getContentValues, which leaves out _id, so SQLite assigns it on insert
 * and updates never change it. Update and delete then locate rows by that _id. Reads rebuild
 * objects column by column and return an empty list when nothing matches.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.AppointmentData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AppointmentImpl implements DatabaseOperation{

	
	/**
	 * Opened once per instance; every method below uses it directly.
	 */
	SQLiteDatabase database;

	public AppointmentImpl(Context context) {
		
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		database = databaseHelper.getWritableDatabase();
	}
	
	@Override
	public long insert(Object object) {
		
		// The cast throws ClassCastException for anything but AppointmentData; the result is the
		// new row id, or -1 if SQLite rejects the row.
		AppointmentData table = (AppointmentData) object;
		long result = database.insert(table.TableName(), null, getContentValues(object));
		
		return result;
	}

	public void  insertAll(ArrayList<AppointmentData> objects) {
		
		// All rows commit together in one transaction; the per-row insert results are not checked,
		// so a rejected row does not stop the others.
		database.beginTransaction();
		for (Object object : objects) {			
			
			AppointmentData table = (AppointmentData) object;
			database.insert(table.TableName(), null, getContentValues(object));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
	}
	
	@Override
	public int update(Object object) {
		
	
		String whereClause = "_id = ?"; //WHERE clause without "WHERE" keyword
		
		String[] whereArgs = { String.valueOf(((AppointmentData) object).get_id()) }; // Where arguments to replace "?" in whereClause
		// Matches the row by _id and writes every mapped column, so fields left unset on the
		// object overwrite the stored values.
		return update(object, whereClause, whereArgs);
	}
	
	
	public int update(Object object, String whereClause, String[] whereArgs) {
		
		// The caller supplies the WHERE clause without the keyword, with ? placeholders filled
		// from whereArgs in order; returns the number of rows changed.
		int result  = database.update(((AppointmentData) object).TableName(), getContentValues(object), whereClause, whereArgs);
		
		Util.customLog("Update Result - " + result);
		return result;
	}

	@Override
	public int delete(Object object) {
		String whereClause = "_id = ?";
		String[] whereArgs = { String.valueOf(((AppointmentData) object).get_id()) }; 

		// Returns the number of rows removed: 0 when no row has this _id.
		int result = database.delete(((AppointmentData) object).TableName(), whereClause, whereArgs);
		
		Util.customLog("Delete Result - " + result);
		return result;
	}

	@Override
	public ContentValues getContentValues(Object object) {

		AppointmentData table = (AppointmentData) object;
		
		ContentValues contentValues = new ContentValues();
        
		// Keys must match the Appointment column names; _id is not put, so inserts get an id from
		// SQLite.
		contentValues.put("w_id", table.getW_id());
		contentValues.put("name", table.getName());
		contentValues.put("email", table.getEmail());
		contentValues.put("mobile", table.getMobile());
		contentValues.put("address", table.getAddress());
		contentValues.put("address2", table.getAddress2());
		contentValues.put("area_name", table.getArea_name());
		contentValues.put("appointment_date", table.getAppointment_date());
		contentValues.put("appointment_time", table.getAppointment_time());
		contentValues.put("status", table.getStatus());
		contentValues.put("item_data", table.getItem_data());
		
		return contentValues;
	}

	public List<AppointmentData> getAll() {
		
		List<AppointmentData> appointmentList = new ArrayList<AppointmentData>();
		// The single column string holds the whole comma-separated list, which SQLite receives as
		// one select list; ordering by appointment_date DESC puts the latest appointment first.
		Cursor cursor = database.query("Appointment", new String[]{"_id, w_id , name , email  , mobile , address  , address2 , area_name  ,appointment_date , appointment_time  , status  , item_data " },null,null,null,null,"appointment_date DESC");
		// moveToFirst runs only after the count check, so the do-while never reads from an empty
		// cursor; both branches close the cursor.
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do {
				AppointmentData table = new AppointmentData();

				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				table.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				table.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				table.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
				table.setArea_name(cursor.getString(cursor.getColumnIndex("area_name")));
				// Read as a long because it holds epoch seconds.
				table.setAppointment_date(cursor.getLong(cursor.getColumnIndex("appointment_date")));
				table.setAppointment_time(cursor.getString(cursor.getColumnIndex("appointment_time")));
				table.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				table.setItem_data(cursor.getString(cursor.getColumnIndex("item_data")));
				
				appointmentList.add(table);
			}while (cursor.moveToNext());
			
			cursor.close();	
		}
		else
		{
			cursor.close();
			Util.customLog("getAll FavValue - No value found");
			
		}
		return appointmentList;
	}
	
	public List<AppointmentData> getAllIdwise(String pw_id) {
		
		List<AppointmentData> appointmentList = new ArrayList<AppointmentData>();
		// Matches w_id through a bound argument; there is no ORDER BY, so rows come back in
		// SQLite's own order.
		Cursor cursor = database.query("Appointment", new String[]{"_id, w_id , name , email  , mobile , address  , address2 , area_name  ,appointment_date , appointment_time  , status  , item_data " },"w_id=?",new String[]{String.valueOf(pw_id)},null,null,null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do {
				AppointmentData table = new AppointmentData();

				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				table.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				table.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				table.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
				table.setArea_name(cursor.getString(cursor.getColumnIndex("area_name")));
				table.setAppointment_date(cursor.getLong(cursor.getColumnIndex("appointment_date")));
				table.setAppointment_time(cursor.getString(cursor.getColumnIndex("appointment_time")));
				table.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				table.setItem_data(cursor.getString(cursor.getColumnIndex("item_data")));
				
				appointmentList.add(table);
			}while (cursor.moveToNext());
			
			cursor.close();	
		}
		else
		{
			cursor.close();
			Util.customLog("getAll FavValue - No value found");
			
		}
		return appointmentList;
	}
	
	public void deleteAll()
	{
		try
		{
		database.delete("Appointment", null, null);
		// Deleting every row of sqlite_sequence resets the autoincrement counters of all tables in
		// the database, not only Appointment; any exception is printed and swallowed.
		database.delete("sqlite_sequence", null, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
