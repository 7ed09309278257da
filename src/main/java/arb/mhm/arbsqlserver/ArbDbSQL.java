package arb.mhm.arbsqlserver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import arb.mhm.arbstandard.ArbGlobal;

/**
 * Local database. Open it with new ArbDbSQL(context, "name"): the file "name" in the app's
 * databases folder, created when missing. Every statement run is counted and logged to
 * ArbGlobal.messageSQL for ArbProcessMes.
 */
public class ArbDbSQL {
    private final SQLiteDatabase db;

    // The last statement run.
    public String mesSQL = "";
    public int indexProcessorTotal = 0;
    public int indexProcessorExecute = 0;
    public int indexProcessorQuery = 0;
    public int indexProcessorSelect = 0;
    public int indexProcessorStatement = 0;
    public int indexTransactionBegin = 0;
    public int indexTransactionSuccessful = 0;
    public int indexTransactionRollback = 0;

    public ArbDbSQL(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    private void addSQL(String sql) {
        mesSQL = sql;
        indexProcessorTotal++;
        ArbGlobal.addMesSQL(sql);
    }

    public int getTotalProcessor() {
        return indexProcessorTotal;
    }

    public void execSQL(String sql) {
        addSQL(sql);
        indexProcessorExecute++;
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        addSQL(sql);
        indexProcessorStatement++;
        db.execSQL(sql, bindArgs);
    }

    /**
     * Runs each ';'-separated statement of the text in one transaction: all or none.
     */
    public void executeFileStr(String text) {
        db.beginTransaction();
        indexTransactionBegin++;
        try {
            for (String sql : text.split(";")) {
                if (sql.trim().equals("")) continue;
                addSQL(sql.trim());
                indexProcessorQuery++;
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            indexTransactionSuccessful++;
        } catch (RuntimeException e) {
            indexTransactionRollback++;
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public ArbDbCursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    public ArbDbCursor rawQuery(String sql, String[] selectionArgs) {
        addSQL(sql);
        indexProcessorSelect++;
        return new ArbDbCursor(db.rawQuery(sql, selectionArgs));
    }
}
