/*
 * Wraps an Android Cursor returned by ArbDbSQL.rawQuery and passes row movement and reads through
 * to it. It also keeps ArbGlobal.indexOpenCloseCursor as a live count: the constructor adds one
 * and close subtracts one.
 */
package arb.mhm.arbsqlserver;

import android.database.Cursor;

import arb.mhm.arbstandard.ArbGlobal;

/**
 * Rows of an ArbDbSQL query; close it when done.
 */
public class ArbDbCursor {
    private final Cursor cursor;

    public ArbDbCursor(Cursor cursor) {
        this.cursor = cursor;
        ArbGlobal.indexOpenCloseCursor++;
    }

    public int getCountRow() {
        return cursor.getCount();
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    // NULL reads as "".
    public String getStr(int index) {
        String value = cursor.getString(index);
        return value == null ? "" : value;
    }

    public String getStr(String column) {
        // An unknown column name throws IllegalArgumentException; it does not give "".
        return getStr(cursor.getColumnIndexOrThrow(column));
    }

    public void close() {
        // A second close does nothing, so the counter drops only once per cursor.
        if (cursor.isClosed()) return;
        cursor.close();
        ArbGlobal.indexOpenCloseCursor--;
    }
}
