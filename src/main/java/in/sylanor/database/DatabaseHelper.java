package in.sylanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.sylanor.util.Util;

/**
 * DatabaseHelper class creates database and upgrades database.
 *
 * @see android.database.sqlite.SQLiteOpenHelper
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The Constant DATABASE_NAME.
     */
    public static final String DATABASE_NAME = "Welvivio.db";

    /**
     * The Constant TAG.
     */
    public static final String TAG = "DatabaseHelper";


    /**
     * The Constant TABLE_NAME.
     */
    public static final String TABLE_NAME_01 = "Area";

    /**
     * The Constant TABLE_NAME.
     */
    public static final String TABLE_NAME_02 = "Timeslot";

    /**
     * The Constant TABLE_NAME.
     */
    public static final String TABLE_NAME_03 = "Stitchingcost";

    /**
     * The Constant TABLE_NAME.
     */
    public static final String TABLE_NAME_04 = "Appointment";


    /**
     * The Constant SQL.
     */
    public static final String TABLE_01_CREATE = "Create table " + TABLE_NAME_01
            + " (_id integer primary key, w_id integer, name text, city_id integer ,  UNIQUE (_id) ON CONFLICT REPLACE)";


    /**
     * The Constant SQL.
     */
    public static final String TABLE_02_CREATE = "Create table " + TABLE_NAME_02
            + " (_id integer primary key, w_id integer, timeslot text, theorder integer ,  UNIQUE (_id) ON CONFLICT REPLACE)";

    /**
     * The Constant SQL.
     */
    public static final String TABLE_03_CREATE = "Create table " + TABLE_NAME_03
            + " (_id integer primary key, w_id integer, title text, price integer, image text, full_desc text ,  UNIQUE (_id) ON CONFLICT REPLACE)";

    /**
     * The Constant SQL.
     */
    public static final String TABLE_04_CREATE = "Create table " + TABLE_NAME_04
            + "(_id integer primary key, w_id integer, name text, email text , mobile text, address text , address2 text, area_name text ,appointment_date integer, appointment_time text , status text , item_data text ,  UNIQUE (_id) ON CONFLICT REPLACE)";

    /**
     * The Constant DATABASE_VERSION.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The context.
     */
    private Context context;

    /**
     * The databasehelper.
     */
    private static DatabaseHelper databasehelper;

    /**
     * Gets the single instance of DatabaseHelper.
     *
     * @param context the context
     * @return single instance of DatabaseHelper
     */
    public static DatabaseHelper getInstance(Context context) {

        // Only the first call's context is kept. Later calls get the same helper whatever context
        // they pass.
        if (databasehelper == null) {
            databasehelper = new DatabaseHelper(context);
        }

        return databasehelper;
    }

    /**
     * Instantiates a new database helper.
     *
     * @param context the context
     */
    public DatabaseHelper(Context context) {

        // The schema is created from onCreate the first time the file is opened. Raising
        // DATABASE_VERSION calls onUpgrade instead.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Util.customLog(TABLE_01_CREATE);
        // Only the first statement is logged. Each table declares UNIQUE (_id) ON CONFLICT
        // REPLACE, so writing a row whose _id already exists replaces that row.
        db.execSQL(TABLE_01_CREATE);
        db.execSQL(TABLE_02_CREATE);
        db.execSQL(TABLE_03_CREATE);
        db.execSQL(TABLE_04_CREATE);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Nothing is migrated here. After a version bump, existing tables keep their old columns
        // and the new CREATE statements are never run.
        Util.customLog("Upgrade Database has been updraded but we have'nt do anything");

    }


}
