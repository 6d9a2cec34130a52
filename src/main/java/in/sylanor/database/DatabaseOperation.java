package in.sylanor.database;

import android.content.ContentValues;

/**
 * DatabaseOperation is the interface used to interact with data access layer.
 * <p/>
 * Each class that implements this interface will have the below methods and
 * access the same.
 * <p/>
 * Used by each DataImplementation class to implement the Basic Database
 * Operation Like insert, update, delete, getContentValue.
 */
public interface DatabaseOperation {

    /**
     * Insert.
     *
     * @param object the object
     * @return the long
     */
    public long insert(Object object);

    /**
     * Update.
     *
     * @param object the object
     * @return the int
     */
    public int update(Object object);

    /**
     * Delete.
     *
     * @param object the object
     * @return the int
     */
    public int delete(Object object);

    /**
     * Gets the content values.
     *
     * @param object the object
     * @return the content values
     */
    public ContentValues getContentValues(Object object);


}
