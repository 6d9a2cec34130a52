/*
 * Maps AreaData objects to and from the Area table through a writable database opened once from
 * the DatabaseHelper singleton. getContentValues writes w_id, name and city_id and leaves _id to
 * SQLite; update and delete locate rows by _id. Queries return all areas, just their names as an
 * array, or those with one exact name. None of them returns null.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.AreaData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AreaImpl implements DatabaseOperation {

	SQLiteDatabase database;

	public AreaImpl(Context context) {

		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		database = databaseHelper.getWritableDatabase();
	}

	/**
	 * The cast throws for anything but AreaData; returns the new row id, or -1 if SQLite rejects
	 * the row.
	 */
	@Override
	public long insert(Object object) {

		AreaData table = (AreaData) object;
		long result = database.insert(table.TableName(), null, getContentValues(object));

		return result;
	}

	public void insertAll(ArrayList<AreaData> objects) {

		database.beginTransaction();
		// The typed loop needs no cast; rows commit together, and the insert results are ignored.
		for (AreaData object : objects) {

			database.insert(object.TableName(), null, getContentValues(object));
		}
		database.setTransactionSuccessful();
		database.endTransaction();

	}

	@Override
	public int update(Object object) {

		AreaData table = (AreaData) object;

		String whereClause = "_id = ?"; // WHERE clause without "WHERE" keyword

		String[] whereArgs = { String.valueOf(table.get_id()) }; // Where arguments to replace "?" in whereClause
		return update(object, whereClause, whereArgs);
	}

	public int update(Object object, String whereClause, String[] whereArgs) {
		AreaData table = (AreaData) object;
		int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);

		Util.customLog("Update Result - " + result);
		return result;
	}

	@Override
	public int delete(Object object) {

		AreaData table = (AreaData) object;
		String[] whereArgs = { String.valueOf(table.get_id()) };
		// Returns the number of rows removed, 0 if no _id matches.
		int result = database.delete(table.TableName(), "_id = ?", whereArgs);

		Util.customLog("Delete Result - " + result);
		return result;
	}

	@Override
	public ContentValues getContentValues(Object object) {

		AreaData table = (AreaData) object;

		ContentValues contentValues = new ContentValues();

		contentValues.put("w_id", table.getW_id());
		contentValues.put("name", table.getName());
		contentValues.put("city_id", table.getCity_id());

		return contentValues;
	}

	public List<AreaData> getAll() {

		List<AreaData> areaList = new ArrayList<AreaData>();
		// One string carries the full column list, which SQLite gets as the select list.
		String[] columnArray = { "_id, w_id , name , city_id " };

		Cursor cursor = database.query("Area", columnArray, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				AreaData table = new AreaData();

				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));

				areaList.add(table);
			} while (cursor.moveToNext());

			cursor.close();
		} else {
			cursor.close();
			Util.customLog("getAll FavValue - No value found");

		}
		return areaList;
	}

	/**
	 * Builds an array sized to the row count; for example, three rows give a three-slot array
	 * filled in query order.
	 */
	public String[] getAllArea() {
		
		String[] columnArray = { "_id, w_id , name , city_id " };

		Cursor cursor = database.query("Area", columnArray, null, null, null, null, null);
		if (cursor.getCount() > 0) {

			String areas[] = new String[cursor.getCount()];

			int i = 0;

			// A fresh cursor sits before the first row, so moveToNext alone visits every row from
			// the first, and i ends at the count.
			while (cursor.moveToNext()) {

				areas[i] = cursor.getString(cursor.getColumnIndex("name"));
				i++;
			}
			cursor.close();

			return areas;

		} else {
			cursor.close();
			// No rows gives an empty array rather than null, so callers can use its length
			// directly.
			String[] areas = {};

			return areas;

		}
	}

	public List<AreaData> getAreavise(String areaName) {

		List<AreaData> areaList = new ArrayList<AreaData>();
		String[] columnArray = { "_id, w_id , name , city_id " };

		// Exact match on name; several areas that share a name all come back.
		Cursor cursor = database.query("Area", columnArray, "name=?", new String[] { String.valueOf(areaName) }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				AreaData table = new AreaData();

				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));

				areaList.add(table);
			} while (cursor.moveToNext());

			cursor.close();
		} else {
			cursor.close();
			Util.customLog("getAll FavValue - No value found");

		}
		return areaList;
	}

	public void deleteAll() {
		try {
			database.delete("Area", null, null);
			// Also empties sqlite_sequence, which resets autoincrement counters for every table,
			// not just Area; any exception is printed and swallowed.
			database.delete("sqlite_sequence", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
