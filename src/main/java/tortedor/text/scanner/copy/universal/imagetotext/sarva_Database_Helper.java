/*
 * Stores scan results in a SQLite table named saved_text, inside a database file of the same name
 * at version 1. addData inserts one row, and getData reads every row back through a Cursor that
 * the caller must close.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved results: one table of text and the date it was saved on.
 */
public class sarva_Database_Helper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "saved_text";
    private static final String COL1 = "ID";
    private static final String COL2 = "text";
    private static final String COL3 = "date";

    public sarva_Database_Helper(Context context) {
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns are ordered ID, text, date, and readers index them as 0, 1 and 2.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL2 + " TEXT, " + COL3 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1.
    }

    /**
     * Returns true when the row was stored.
     */
    public boolean addData(String item, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, item);
        contentValues.put(COL3, date);
        // insert returns -1 on failure instead of throwing, and that case is returned as false.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    /**
     * Every saved row, oldest first: text in column 1, date in column 2.
     */
    public Cursor getData() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }
}
