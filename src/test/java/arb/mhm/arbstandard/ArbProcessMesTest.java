/*
 * Exercises the SQL console dialog that ArbProcessMes opens, on a fresh database holding table
 * t(a, b). The test switches to the SQL page and runs three statements: an insert, a select, and
 * an insert into a table that does not exist. After each one it checks the text shown in the
 * output view.
 */
package arb.mhm.arbstandard;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbsqlserver.ArbDbSQL;

@RunWith(RobolectricTestRunner.class)
public class ArbProcessMesTest {
    @Test
    public void consoleRunsTypedSqlAndShowsRowsAndErrors() {
        ArbCompatActivity act = Robolectric.buildActivity(ArbCompatActivity.class).setup().get();
        ArbGlobal.con = new ArbDbSQL(act, "console.db");
        ArbGlobal.con.execSQL("create table t (a, b)");
        new ArbProcessMes(act).execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText sql = dialog.findViewById(R.id.textSelectSql);
        TextView out = dialog.findViewById(R.id.textMesSQL);

        dialog.findViewById(R.id.buttonPageSQL).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutMainSQL).getVisibility());
        sql.setText("insert into t values (1, 'x'), (2, 'y')");
        dialog.findViewById(R.id.buttonExecuteSQL).performClick();
        assertEquals(act.getString(R.string.arb_successfully), out.getText().toString());
        sql.setText("select * from t");
        dialog.findViewById(R.id.buttonSelectSQL).performClick();
        // Columns are joined by a tab, a bar and a tab, and rows are separated by a blank line.
        assertEquals("1\t|\tx\n\n2\t|\ty", out.getText().toString());
        sql.setText("insert into missing values (1)");
        dialog.findViewById(R.id.buttonExecuteSQL).performClick();
        assertTrue(out.getText().toString().contains("no such table"));
        // On failure the output holds SQLite's error text, then a newline and the statement that
        // failed.
        assertTrue(out.getText().toString().endsWith("\ninsert into missing values (1)"));
    }
}
