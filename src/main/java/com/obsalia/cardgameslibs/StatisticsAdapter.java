/*
 * Feeds the statistics dialog's list with one row per scored round, led by a bold totals row. The
 * constructor copies everything from the Animation into a TListRow array once and adds blank
 * separator rows to group the rounds. getCount, getItem and getItemId work with positions only.
 * getView binds a row into a recycled box_statistics view through the LayoutView holder.
 * Separators and the spacer are default TListRow objects with empty text and Number 0.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arb.mhm.arbstandard.ArbBaseAdapter;

public class StatisticsAdapter extends ArbBaseAdapter {

    /**
     * Counts only the filled slots, not row.length, because the array is sized for the worst case.
     */
    @Override
    public int getCount() {
        return rowCount;
    }

    /**
     * The position itself serves as the item; callers that need the data read row directly.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One line of the list. Number 0 means no ordinal is shown, and isFinal marks the totals row,
     * which is drawn in bold.
     */
    public static class TListRow
    {
        public int Number;
        public String player;
        public String type;
        public String east;
        public String south;
        public String west;
        public String north;
        public boolean isFinal;

        public TListRow()
        {
            Number = 0;
            player = "";
            type = "";
            east = "";
            south = "";
            west = "";
            north = "";
            isFinal = false;
        }
    }

    public TListRow[] row;
    /**
     * Stays 0 until the constructor finishes, so a failure while building leaves the list empty.
     */
    private int rowCount = 0;
    public StatisticsAdapter(Animation draw) {
        try {
            int count = 0;
            rowCount = 0;
            // The worst case is a separator after every second round, which uses 2 + n + n/2
            // slots; the array holds one more than that. For example, 4 rounds give an array of
            // length 9.
            row = new TListRow[draw.IndexStatistics + draw.IndexStatistics / 2 + 3];
            row[0] = new TListRow();
            row[0].Number = 0;
            row[0].player = "";
            row[0].type = Global.act.getString(arb.mhm.arbstandard.R.string.arb_final);
            row[0].east = Integer.toString(draw.ResultFinalEast);
            row[0].south = Integer.toString(draw.ResultFinalSouth);
            row[0].west = Integer.toString(draw.ResultFinalWest);
            row[0].north = Integer.toString(draw.ResultFinalNorth);
            row[0].isFinal = true;
            // Slot 1 is an empty spacer between the totals and the rounds; k holds the index of
            // the last slot filled.
            row[1] = new TListRow();
            int k = 1;
            // Statistics is read from index 1 up to and including IndexStatistics, so it must hold
            // at least IndexStatistics + 1 entries.
            for (int j = 1; j <= draw.IndexStatistics; j++) {
                if (draw.Statistics[j].Enable) {
                    // Disabled entries and rounds where all four scores are zero are skipped
                    // without advancing count, so the numbering has no gaps.
                    if (draw.Statistics[j].East != 0 || draw.Statistics[j].South != 0 || draw.Statistics[j].West != 0 || draw.Statistics[j].North != 0) {
                        count++;
                        k++;
                        row[k] = new TListRow();
                        row[k].Number = count;
                        row[k].player = draw.GetTextPlayer(draw.Statistics[j].PlayNow);
                        row[k].type = draw.GetTextStatePlay(draw.Statistics[j].StatePlay);
                        row[k].east = Integer.toString(draw.Statistics[j].East);
                        row[k].south = Integer.toString(draw.Statistics[j].South);
                        row[k].west = Integer.toString(draw.Statistics[j].West);
                        row[k].north = Integer.toString(draw.Statistics[j].North);
                        // After each group a blank TListRow is added as a separator: every 2
                        // rounds for complex Trex, every 5 for plain Trex and every 4 for Tarneeb;
                        // other play types get none. For example, Tarneeb with 4 scored rounds
                        // fills slots 2 to 5, puts the separator in slot 6 and ends with rowCount
                        // 7.
                        if (draw.TypePlay == AnimBase.TAcgTypePlay.tpTrex && Global.isComplex && count % 2 == 0) {
                            k++;
                            row[k] = new TListRow();
                        } else if (draw.TypePlay == AnimBase.TAcgTypePlay.tpTrex && !Global.isComplex && count % 5 == 0) {
                            k++;
                            row[k] = new TListRow();
                        } else if (draw.TypePlay == AnimBase.TAcgTypePlay.tpTarneeb && count % 4 == 0) {
                            k++;
                            row[k] = new TListRow();
                        }
                    }
                }
            }
            // k is the last filled index, so the row count is k + 1.
            rowCount = k + 1;
        }
        catch (Exception e) {
            Global.addError("App054", e);
        }
    }

    /**
     * Returns the same value as getCount, for callers outside the adapter API.
     */
    public int getCountRow()
    {
        return rowCount;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        try {
            LayoutInflater inflater = Global.act.getLayoutInflater();
            LayoutView lv;
            // Holder pattern: the view lookups run only when a view is first inflated, and
            // recycled views carry their LayoutView in the tag.
            if (view == null) {
                lv = new LayoutView();
                view = inflater.inflate(R.layout.box_statistics, null);
                lv.textNumber = view.findViewById(R.id.textNumber);
                lv.textPlayer = view.findViewById(R.id.textPlayer);
                lv.textType = view.findViewById(R.id.textType);
                lv.textEast = view.findViewById(R.id.textEast);
                lv.textSouth = view.findViewById(R.id.textSouth);
                lv.textWest = view.findViewById(R.id.textWest);
                lv.textNorth = view.findViewById(R.id.textNorth);
                view.setTag(lv);
            }
            else
                lv = (LayoutView)view.getTag();
            TListRow row = this.row[i];
            if (row != null) {
                // The totals row and the blank rows have Number 0, so their ordinal cell is left
                // empty instead of showing 0.
                if (row.Number == 0)
                    lv.textNumber.setText("");
                else
                    lv.textNumber.setText(Integer.toString(this.row[i].Number));
                lv.textPlayer.setText(this.row[i].player);
                lv.textType.setText(this.row[i].type);
                lv.textEast.setText(this.row[i].east);
                lv.textSouth.setText(this.row[i].south);
                lv.textWest.setText(this.row[i].west);
                lv.textNorth.setText(this.row[i].north);
                // The typeface is set in both branches because a recycled view may still be bold
                // from the totals row.
                if (this.row[i].isFinal)
                    lv.setTypeface(Typeface.BOLD);
                else
                    lv.setTypeface(Typeface.NORMAL);
            }
            else {
                // A missing row clears every cell, so a recycled view shows nothing left over from
                // its previous row.
                lv.textNumber.setText("");
                lv.textPlayer.setText("");
                lv.textType.setText("");
                lv.textEast.setText("");
                lv.textSouth.setText("");
                lv.textWest.setText("");
                lv.textNorth.setText("");
            }
            // Stripes follow the position, not the round number, so blank rows also get a stripe
            // colour. Even positions get a grey background with black text, odd positions a white
            // background with green text.
            if (i % 2 == 0) {
                lv.setBackgroundColor(0xFFEEEEEE);
                lv.setTextColor(0xFF000000);
            }
            else {
                lv.setBackgroundColor(0xFFFFFFFF);
                lv.setTextColor(0xFF317715);
            }
        }
        catch (Exception e) {
            Global.addError("App054", e);
        }
        // Called on every bind, including after an error caught above.
        refreshSystem(Global.act);
        return view;
    }

    /**
     * Groups the seven cells of one line so that colour and style changes apply to all of them
     * together.
     */
    private class LayoutView
    {
        TextView textNumber;
        TextView textPlayer;
        TextView textType;
        TextView textEast;
        TextView textSouth;
        TextView textWest;
        TextView textNorth;

        public void setBackgroundColor(int color)
        {
            textNumber.setBackgroundColor(color);
            textPlayer.setBackgroundColor(color);
            textType.setBackgroundColor(color);
            textEast.setBackgroundColor(color);
            textSouth.setBackgroundColor(color);
            textWest.setBackgroundColor(color);
            textNorth.setBackgroundColor(color);
        }

        public void setTextColor(int color)
        {
            textNumber.setTextColor(color);
            textPlayer.setTextColor(color);
            textType.setTextColor(color);
            textEast.setTextColor(color);
            textSouth.setTextColor(color);
            textWest.setTextColor(color);
            textNorth.setTextColor(color);
        }

        /**
         * With a null Typeface, Android uses the default font family in the given style.
         */
        public void setTypeface (int type)
        {
            textNumber.setTypeface(null, type);
            textPlayer.setTypeface(null, type);
            textType.setTypeface(null, type);
            textEast.setTypeface(null, type);
            textSouth.setTypeface(null, type);
            textWest.setTypeface(null, type);
            textNorth.setTypeface(null, type);
        }
    }
}
