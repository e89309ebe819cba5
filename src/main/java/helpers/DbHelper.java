/*
 * Keeps notification messages in a local SQLite table with two TEXT columns, an id and a message.
 * addMessageFromNotification inserts a row, updateMessageFromNotification rewrites rows with a
 * given id, and getMessage reads one back. Each of them opens the database through
 * SQLiteOpenHelper, which runs onCreate to build the table on first use.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "deliciousbunny.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
     * stored message before recreating it empty.
     */
    private static final int DATABASE_VERSION = 1;
    // DB Table
    public static final String TABLE_MESSAGEMASTER = "messagemaster";
    public static final String KEY_ID = "id";
    public static final String KEY_MESSAGE = "message";


    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MESSAGEMASTER_TABLE = "CREATE TABLE " + TABLE_MESSAGEMASTER + "("
                + KEY_ID + " TEXT," + KEY_MESSAGE + " TEXT" + ")";
        db.execSQL(CREATE_MESSAGEMASTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGEMASTER);
        onCreate(db);
    }

    /**
     * The id column has no unique constraint, so adding the same id twice leaves two rows, and the
     * row id that insert returns is discarded.
     */
    public void addMessageFromNotification(String id, String message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_ID, id);
        cValues.put(KEY_MESSAGE, message);
        db.insert(TABLE_MESSAGEMASTER, null, cValues);
    }

    public int updateMessageFromNotification(String id,String message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_ID, id);
        cValues.put(KEY_MESSAGE, message);
        // Returns the number of rows changed, and 0 when no row has this id; in that case nothing
        // is inserted.
        return db.update(TABLE_MESSAGEMASTER, cValues, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});

    }


    /**
     * Returns null when no row matches. When duplicate ids exist, it returns the message from the
     * first row the cursor yields.
     */
    public String  getMessage(String id) {
        String message = null;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * " + "   FROM " + TABLE_MESSAGEMASTER+ " WHERE " + KEY_ID + " = ?",
                new String[] { id }, null);

        if (cursor.moveToFirst()) {
            message = (cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
        }
        cursor.close();
        return message;

    }

}
