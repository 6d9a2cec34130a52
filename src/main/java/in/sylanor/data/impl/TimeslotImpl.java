package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.TimeslotData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimeslotImpl implements DatabaseOperation {

	/** The database. */
	SQLiteDatabase database;

	/**
	 * Instantiates a new TIMESLOT Imple
	 * 
	 * @param context Context
	 */
	public TimeslotImpl(Context context) {
		DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
		database = databasehelper.getWritableDatabase();
	}

	/**
	 * Insert the Data in the database.
	 *
	 * @param object Table Object
	 * @return the long
	 */
	@Override
	public long insert(Object object) {
		TimeslotData table = (TimeslotData) object;
		long result = database.insert(table.TableName(), null,
				getContentValues(object));
		return result;

	}

	/**
	 * Insert the Array List of Timeslot
	 * 
	 * @param timeslotArray Array of TimeslotData
	 */
	public void insertAll(ArrayList<TimeslotData> timeslotArray) {
		// One transaction around the loop makes all rows commit together instead of once per
		// insert. A row that fails makes insert return -1 and is skipped, and the others still
		// commit.
		database.beginTransaction();
		for (Object object : timeslotArray) {
			TimeslotData table = (TimeslotData) object;
			database.insert(table.TableName(), null, getContentValues(object));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Update the SingleTimeslotData in the database
	 *
	 * @param object TimeslotData Object
	 * @return the int update Value
	 */
	@Override
	public int update(Object object) {
		TimeslotData table = (TimeslotData) object;
		String[] whereArgs = { String.valueOf(table.get_id()) };
		return update(object, "_id = ?", whereArgs);
	}

	/**
	 * Update.
	 *
	 * @param object
	 *            the object
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @return the int
	 */
	@SuppressWarnings("static-access")
	public int update(Object object, String selection, String[] selectionArgs) {
		TimeslotData table = (TimeslotData) object;
		int result = database.update(table.TableName(),
				getContentValues(object), selection, selectionArgs);
		Util.customLog("Update Result - " + result);
		return result;
	}

	/**
	 * Delete SIngleTimeslotData from the database
	 *
	 * @param object TimeslotData
	 * @return the number of deleted rows
	 */
	@SuppressWarnings("static-access")
	@Override
	public int delete(Object object) {
		TimeslotData table = (TimeslotData) object;
		String[] whereArgs = { String.valueOf(table.get_id()) };

		int result = database.delete(table.TableName(), "_id = ?", whereArgs);
		Util.customLog("Delete Result - " + result);
		return result;
	}

	/**
	 * Gets the content values.
	 *
	 * @param object
	 *            the object
	 * @return the content values
	 */
	@Override
	public ContentValues getContentValues(Object object) {
		// _id is never put, so insert lets SQLite pick the next rowid and update keeps a row's
		// _id.
		TimeslotData table = (TimeslotData) object;
		ContentValues values = new ContentValues();
		values.put("w_id", table.getW_id());
		values.put("timeslot", table.getTimeslot());
		values.put("theorder", table.getTheorder());

		return values;
	}

	/**
	 * get All Data From Timeslot Table, ordered by theorder.
	 *
	 * @return the list of TimeslotData
	 */
	public List<TimeslotData> getAll() {
		List<TimeslotData> timeslotList = new ArrayList<TimeslotData>();

		// This one element holds every column name, and the query writes it as-is into the SELECT
		// list.
		String COLUMNS[] = { "_id, w_id , timeslot , theorder " };

		// Slots come back ordered by theorder, lowest first.
		Cursor cursor = database.query("Timeslot", COLUMNS, null,
				null, null, null, "theorder ASC");

		// An empty table gives back an empty list, never null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				TimeslotData table = new TimeslotData();
				table.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor
						.getColumnIndex("w_id")));
				table.setTimeslot(cursor.getString(cursor
						.getColumnIndex("timeslot")));
				table.setTheorder(cursor.getInt(cursor
						.getColumnIndex("theorder")));


				timeslotList.add(table);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
			Util.customLog("getAll FavValue - No value found");
		}

		return timeslotList;
	}

	/**
	 * Delete all Data From Timeslot Table.
	 */
	public void deleteAll() {
		try {
			// Any exception from either delete is printed and swallowed, so the caller cannot tell
			// whether the table was cleared.
			database.delete("Timeslot", null, null);
			// This empties all of sqlite_sequence, not only the Timeslot entry.
			database.delete("sqlite_sequence", null, null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
