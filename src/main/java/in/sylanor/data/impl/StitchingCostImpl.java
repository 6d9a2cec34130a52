package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.StitchingCostData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * StitchingCost DataImplementation
 * 
 */
public class StitchingCostImpl implements DatabaseOperation {

	/** The database. */
	SQLiteDatabase database;

	/**
	 * Instantiates a new stitchingCost Imple
	 * @param context Context
	 */
	public StitchingCostImpl(Context context) {
		// All instances share the one helper and its writable connection.
		DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
		database = databasehelper.getWritableDatabase();
	}

	/**
	 * Insert StitchingCostData in the database.
	 *
	 * @param object StitchingCostData
	 * @return the long
	 */
	@Override
	public long insert(Object object) {
		// Any object other than StitchingCostData throws ClassCastException. Returns the new row
		// id, or -1 on failure.
		StitchingCostData table = (StitchingCostData) object;
		long result = database.insert(table.TableName(), null,
				getContentValues(object));
		return result;

	}

	/**
	 * Insert the Array List of StitchingCost
	 * @param stitchingCostArray Array of StitchingCostData
	 */
	public void insertAll(ArrayList<StitchingCostData> stitchingCostArray) {
		// One transaction around the loop makes all rows commit together instead of once per
		// insert. A row that fails makes insert return -1 and is skipped, and the others are still
		// committed. An empty list commits nothing.
		database.beginTransaction();
		for (StitchingCostData object : stitchingCostArray) {
			database.insert(object.TableName(), null, getContentValues(object));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Update the SingleStitchingCost in the database
	 *
	 * @param object StitchingCost Object
	 * @return the int update Value
	 */
	@Override
	public int update(Object object) {
		StitchingCostData table = (StitchingCostData) object;
		String[] whereArgs = { String.valueOf(table.get_id()) };
		// Rows are matched by _id. The result is 0 when no row has that id.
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
		StitchingCostData table = (StitchingCostData) object;
		int result = database.update(table.TableName(),
				getContentValues(object), selection, selectionArgs);
		Util.customLog("Update Result - " + result);
		return result;
	}

	/**
	 * Delete SIngleStitchingCostData from the database
	 *
	 * @param object StitchingCostData
	 * @return the number of deleted rows
	 */
	@SuppressWarnings("static-access")
	@Override
	public int delete(Object object) {
		StitchingCostData table = (StitchingCostData) object;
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
		// _id is never put, so insert lets SQLite pick the next rowid and update never changes a
		// row's _id.
		StitchingCostData table = (StitchingCostData) object;
		ContentValues values = new ContentValues();
		values.put("w_id", table.getW_id());
		values.put("title", table.getTitle());
		values.put("price", table.getPrice());
		values.put("image", table.getImage());
		values.put("full_desc", table.getFull_desc());
		return values;
	}

	/**
	 * get All Data From Stitchingcost Table, ordered by price.
	 *
	 * @return the list of StitchingCostData
	 */
	public List<StitchingCostData> getAll() {
		List<StitchingCostData> stitchingCostList = new ArrayList<StitchingCostData>();

		// This one element holds every column name, comma-separated, and the query writes it as-is
		// into the SELECT list.
		String COLUMNS[] = { "_id, w_id , title , price, image, full_desc " };

		// price ASC puts the cheapest entry first.
		Cursor cursor = database.query("Stitchingcost", COLUMNS,
				null, null, null, null, "price ASC");

		// An empty table gives back an empty list, never null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				StitchingCostData table = new StitchingCostData();
				table.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor
						.getColumnIndex("w_id")));
				table.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				table.setPrice(cursor.getInt(cursor
						.getColumnIndex("price")));
				table.setImage(cursor.getString(cursor
						.getColumnIndex("image")));
				table.setFull_desc(cursor.getString(cursor
						.getColumnIndex("full_desc")));

				stitchingCostList.add(table);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
			Util.customLog("getAll FavValue - No value found");
		}

		return stitchingCostList;
	}

	/**
	 * Delete all Data From Stitchingcost Table.
	 */
	public void deleteAll() {
		try {
			// Any exception from either delete is printed and swallowed, so the caller cannot tell
			// whether the table was cleared.
			database.delete("Stitchingcost", null, null);
			// This empties all of sqlite_sequence, which touches every table listed there, not
			// only Stitchingcost.
			database.delete("sqlite_sequence", null, null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
