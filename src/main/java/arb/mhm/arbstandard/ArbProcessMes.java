/*
 * Shows a full-screen developer dialog that adds runtime and database counters to the global
 * message log and displays the stored main, process, draw, error and SQL messages. It also lets
 * the user run SQL against the shared connection. execute builds the dialog and must run first,
 * because every button handler reads the views it stores in fields. All buttons share one listener
 * class, processor_clicker, which branches on each button's integer tag. Messages and connection
 * counters live in ArbGlobal, so clearing them here affects the rest of the app.
 */
package arb.mhm.arbstandard;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbads.ArbMoreOnline;
import arb.mhm.arbsqlserver.ArbDbCursor;
import arb.mhm.arbsqlserver.ArbDbSQL;

/**
 * Subclasses can override addMes to log extra lines and getCon to point the select and execute
 * buttons at another connection.
 */
public class ArbProcessMes
{
    private ArbCompatActivity act;
    /**
     * Each execute call creates a new one; the listener and the SQL helpers reach their views
     * through it.
     */
    private Dialog dialogMessage;
    private EditText textSelectSql;
    private TextView textMesSQL;
    /**
     * Tracks which of the two pages is showing; false means the message page.
     */
    private boolean isPageMainSQL;
    /**
     * Only onClick changes it; execute does not reset it.
     */
    private boolean isViewSetting;

    public ArbProcessMes(ArbCompatActivity _activity)
    {
        isPageMainSQL = false;
        isViewSetting = false;
        act = _activity;
    }

    public void execute()
    {
        try
        {
            dialogMessage = new Dialog(act, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            dialogMessage.setTitle("Message");
            dialogMessage.setContentView(R.layout.arb_dialog_message);
            textMesSQL = dialogMessage.findViewById(R.id.textMesSQL);
            textSelectSql = dialogMessage.findViewById(R.id.textSelectSql);

            // Ten blank entries and a dashed line are written first, so this report starts after a
            // visible gap and separator.
            for (int x = 0; x < 10; x++)
            {
                ArbGlobal.addMes("");
            }
            ArbGlobal.addMes("---------------------------------------------");
            ArbGlobal.addMes("indexRunApp: " + ArbGlobal.indexRunApp);
            ArbGlobal.addMes("Version: " + ArbSystem.getVersionName(act));
            ArbGlobal.addMes("System SDK: " + Build.VERSION.SDK_INT);
            ArbGlobal.addMes("IndexOpenCloseCursor: " + Integer.toString(ArbGlobal.indexOpenCloseCursor));
            // Connection counters are logged only when a connection exists and the SQL message is
            // neither empty nor the placeholder word SQL.
            if (ArbGlobal.con != null && !ArbGlobal.messageSQL.equals("") && !ArbGlobal.messageSQL.equals("SQL"))
            {
                ArbGlobal.addMes("ProcessorTotal: " + Integer.toString(ArbGlobal.con.getTotalProcessor()));
                ArbGlobal.addMes("ProcessorEdit: " + Integer.toString(ArbGlobal.con.indexProcessorSelect));
                ArbGlobal.addMes("ProcessorExecute: " + Integer.toString(ArbGlobal.con.indexProcessorExecute));
                ArbGlobal.addMes("ProcessorQuery: " + Integer.toString(ArbGlobal.con.indexProcessorQuery));
                ArbGlobal.addMes("ProcessorSelect: " + Integer.toString(ArbGlobal.con.indexProcessorSelect));
                ArbGlobal.addMes("ProcessorStatement: " + Integer.toString(ArbGlobal.con.indexProcessorStatement));

                ArbGlobal.addMes("TransactionBegin: " + Integer.toString(ArbGlobal.con.indexTransactionBegin));
                ArbGlobal.addMes("TransactionSuccessful: " + Integer.toString(ArbGlobal.con.indexTransactionSuccessful));
                ArbGlobal.addMes("TransactionRollback: " + Integer.toString(ArbGlobal.con.indexTransactionRollback));
            }

            // The subclass hook runs after the built-in lines and before the text views are
            // filled.
            addMes();

            ((TextView) dialogMessage.findViewById(R.id.textMessageApp)).setText(ArbGlobal.messageMain);
            ((TextView) dialogMessage.findViewById(R.id.textMessageProcess)).setText(ArbGlobal.messageProcess);
            ((TextView) dialogMessage.findViewById(R.id.textMessageDraw)).setText(ArbGlobal.messageDraw);
            ((TextView) dialogMessage.findViewById(R.id.textMessageError)).setText(ArbGlobal.messageError);
            ((TextView) dialogMessage.findViewById(R.id.textMessageSQL)).setText(ArbGlobal.messageSQL);

            // Each section is hidden when its message is empty or still equals its placeholder
            // word; the error section checks only for empty.
            if (ArbGlobal.messageProcess.equals("") || ArbGlobal.messageProcess.equals("Process"))
                dialogMessage.findViewById(R.id.layoutMessageProcess).setVisibility(View.GONE);
            if (ArbGlobal.messageDraw.equals("") || ArbGlobal.messageDraw.equals("Draw"))
                dialogMessage.findViewById(R.id.layoutMessageDraw).setVisibility(View.GONE);
            if (ArbGlobal.messageError.equals(""))
                dialogMessage.findViewById(R.id.layoutMessageError).setVisibility(View.GONE);
            if (ArbGlobal.messageSQL.equals("") || ArbGlobal.messageSQL.equals("SQL"))
                dialogMessage.findViewById(R.id.layoutMessageSQL).setVisibility(View.GONE);

            Button btnClose = dialogMessage.findViewById(R.id.buttonClose);
            // The tags drive the branches in processor_clicker: 10 settings, 9 more apps, 8 page
            // toggle, 7 share, 6 file, 5 execute, 4 select, 1 clear. Tag 0 and any other value
            // only dismiss the dialog.
            btnClose.setTag(0);
            btnClose.setOnClickListener(new processor_clicker());

            Button btnClear = dialogMessage.findViewById(R.id.buttonClear);
            btnClear.setTag(1);
            btnClear.setOnClickListener(new processor_clicker());

            Button buttonSelectSQL = dialogMessage.findViewById(R.id.buttonSelectSQL);
            buttonSelectSQL.setTag(4);
            buttonSelectSQL.setOnClickListener(new processor_clicker());

            Button buttonExecuteSQL = dialogMessage.findViewById(R.id.buttonExecuteSQL);
            buttonExecuteSQL.setTag(5);
            buttonExecuteSQL.setOnClickListener(new processor_clicker());

            Button buttonFileSQL = dialogMessage.findViewById(R.id.buttonFileSQL);
            buttonFileSQL.setTag(6);
            buttonFileSQL.setOnClickListener(new processor_clicker());

            Button buttonShare = dialogMessage.findViewById(R.id.buttonShare);
            buttonShare.setTag(7);
            buttonShare.setOnClickListener(new processor_clicker());

            Button buttonPageSQL = dialogMessage.findViewById(R.id.buttonPageSQL);
            buttonPageSQL.setTag(8);
            buttonPageSQL.setOnClickListener(new processor_clicker());

            Button buttonMoneApps = dialogMessage.findViewById(R.id.buttonMoreApps);
            buttonMoneApps.setTag(9);
            buttonMoneApps.setOnClickListener(new processor_clicker());

            Button buttonSetting = dialogMessage.findViewById(R.id.buttonSetting);
            buttonSetting.setTag(10);
            buttonSetting.setOnClickListener(new processor_clicker());

            // Prefills the query box with a default query so the select button has input.
            textSelectSql.setText("select * from Options");
            dialogMessage.show();
        }
        catch(Exception ex)
        {
            ArbGlobal.addError("ArbStandard001", ex);

        }
    }

    /**
     * Each button gets its own instance, but all of them read the same dialog and the same fields
     * of the outer object.
     */
    private class processor_clicker implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                // Unboxes the Integer stored by setTag; a view without a tag would throw here and
                // be logged by the catch.
                int tag = (int)view.getTag();
                if (tag == 10)   //settnig
                {
                    CheckBox checkApp = dialogMessage.findViewById(R.id.checkDeveloperApp);
                    CheckBox checkDraw = dialogMessage.findViewById(R.id.checkDeveloperDraw);
                    CheckBox checkAds = dialogMessage.findViewById(R.id.checkDeveloperAds);
                    // The first press copies the stored ArbDeveloper flags into the checkboxes and
                    // reveals them. Later presses write the checkbox states back, persist them
                    // with writeDeveloperOption and close the dialog.
                    if (!isViewSetting)
                    {
                        isViewSetting = true;
                        checkApp.setChecked(ArbDeveloper.isApp);
                        checkDraw.setChecked(ArbDeveloper.isDraw);
                        checkAds.setChecked(ArbDeveloper.isAds);

                        dialogMessage.findViewById(R.id.layoutSetting).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ArbDeveloper.isApp = checkApp.isChecked();
                        ArbDeveloper.isDraw = checkDraw.isChecked();
                        ArbDeveloper.isAds = checkAds.isChecked();

                        ArbDeveloper.writeDeveloperOption(act);
                        dialogMessage.dismiss();
                    }

                }
                else if (tag == 9)   //more
                {
                    new ArbMoreOnline(act, "new_soft");
                }
                else if (tag == 8)   //page
                {
                    // Switches between the SQL page and the message page, and logs the new state.
                    isPageMainSQL = !isPageMainSQL;
                    ArbGlobal.addMes("isPageMainSQL: " + isPageMainSQL);
                    if (isPageMainSQL)
                    {
                        dialogMessage.findViewById(R.id.layoutMainSQL).setVisibility(View.VISIBLE);
                        dialogMessage.findViewById(R.id.layoutMainMes).setVisibility(View.GONE);
                    }
                    else
                    {
                        dialogMessage.findViewById(R.id.layoutMainSQL).setVisibility(View.GONE);
                        dialogMessage.findViewById(R.id.layoutMainMes).setVisibility(View.VISIBLE);
                    }
                }
                else if (tag == 7)   //share
                {
                    // Main and process messages are shared in two separate calls, each skipped
                    // when empty or still the placeholder Hi or Process, so one press can open up
                    // to two share requests.
                    if (!ArbGlobal.messageMain.equals("Hi") && !ArbGlobal.messageMain.equals(""))
                    {
                        ArbInternet.shareText(act, "", ArbGlobal.messageMain);
                    }
                    if (!ArbGlobal.messageProcess.equals("Process") && !ArbGlobal.messageProcess.equals(""))
                    {
                        ArbInternet.shareText(act, "", ArbGlobal.messageProcess);
                    }
                }
                else if (tag == 6)
                {
                    // Uses ArbGlobal.con directly, so an override of getCon does not change which
                    // connection runs the file text.
                    execteFile(ArbGlobal.con, textSelectSql.getText().toString());
                }
                else if (tag == 5)
                {
                    execteSQL(getCon(), textSelectSql.getText().toString());
                }
                else if (tag == 4)
                {
                    selectSQL(getCon(), textSelectSql.getText().toString());
                }
                else if (tag == 1)   //clear
                {
                    // Clears the shared messages and counters before closing the dialog.
                    clearMes();
                    dialogMessage.dismiss();
                }
                else
                {
                    dialogMessage.dismiss();
                }
            }
            catch (Exception ex)
            {
                ArbGlobal.addError("ArbStandard001", ex);
            }
        }
    }

    /**
     * Sets every global message to empty rather than to its placeholder word; the visibility
     * checks in execute treat the two the same. When a connection exists, also empties its SQL
     * text and sets its processor and transaction counters to zero.
     */
    private void clearMes()
    {
        try
        {
            ArbGlobal.messageMain = "";
            ArbGlobal.messageProcess = "";
            ArbGlobal.messageDraw = "";
            ArbGlobal.messageError = "";
            ArbGlobal.messageSQL= "";

            if (ArbGlobal.con != null)
            {
                ArbGlobal.con.mesSQL = "";
                ArbGlobal.con.indexProcessorTotal = 0;
                ArbGlobal.con.indexProcessorExecute = 0;
                ArbGlobal.con.indexProcessorQuery = 0;
                ArbGlobal.con.indexProcessorSelect = 0;
                ArbGlobal.con.indexProcessorStatement = 0;
                ArbGlobal.con.indexTransactionBegin = 0;
                ArbGlobal.con.indexTransactionSuccessful = 0;
                ArbGlobal.con.indexTransactionRollback = 0;
            }
        }
        catch(Exception ex)
        {
            ArbGlobal.addError("ArbStandard001", ex);
        }
    }

    /**
     * On failure the statement is shown under the exception message.
     */
    private void execteSQL(ArbDbSQL _db, String _sql)
    {
        try
        {
            _db.execSQL(_sql);
            textMesSQL.setText(R.string.arb_successfully);
        }
        catch (Exception ex)
        {
            ArbGlobal.addError("ArbStandard001", ex);
            textMesSQL.setText(ex.getMessage() + "\n" + _sql);
        }
    }

    /**
     * Passes the whole query box content to executeFileStr as one string; on failure only the
     * exception message is shown.
     */
    private void execteFile(ArbDbSQL _db, String _sql)
    {
        try
        {
            _db.executeFileStr(_sql);
            textMesSQL.setText(R.string.arb_successfully);
        }
        catch (Exception ex)
        {
            ArbGlobal.addError("ArbStandard001", ex);
            textMesSQL.setText(ex.getMessage());
        }
    }

    /**
     * Runs the query and prints each row into textMesSQL, with columns joined by a tab, a bar and
     * a tab, and rows separated by a blank line. For example, rows (1, Cash) and (2, Bank) become
     * two such lines with an empty line between them.
     */
    private void selectSQL(ArbDbSQL _db, String _sql)
    {
        ArbDbCursor cursor = null;
        try
        {
            // Cleared first so that results from an earlier select are not mixed in.
            textMesSQL.setText("");
            cursor = _db.rawQuery(_sql);
            cursor.moveToFirst();
            int i;
            while (!cursor.isAfterLast())
            {
                String allStr = "";
                for ( i = 0; i < cursor.getColumnCount(); i++)
                {
                    // The separator is added only once allStr is non-empty, so leading empty
                    // columns get no separator, and a row whose columns are all empty is skipped
                    // below.
                    if (!allStr.equals(""))
                    {
                        allStr += "\t|\t";
                    }
                    allStr += cursor.getStr(i);
                }
                if (!allStr.equals(""))
                {
                    // Each row is appended by reading back the current text, so the view holds
                    // every row printed so far.
                    String mesOld = textMesSQL.getText().toString();
                    boolean isMesEmpty = mesOld.equals("");
                    if (!isMesEmpty)
                    {
                        textMesSQL.setText(mesOld + "\n\n" + allStr);
                    }
                    else
                    {
                        textMesSQL.setText(allStr);
                    }
                }

                cursor.moveToNext();
            }
        }
        catch(Exception ex)
        {
            ArbGlobal.addError("ArbStandard001", ex);
            textMesSQL.setText(ex.getMessage());
        }
        finally
        {
            // Closes the cursor on both success and failure; it stays null if rawQuery threw.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Serves as the connection for the select and execute buttons and may return null. With a null
     * connection those helpers fail into their own catch and show the exception message.
     */
    public ArbDbSQL getCon()
    {
        return ArbGlobal.con;
    }

    // Hook for subclasses to add their own messages before the dialog is filled
    public void addMes()
    {

    }

}
