/*
 * Shows a help overlay with hand icons pointing at spots on the screen, each with a caption on a
 * white box below it. On create it inflates the layout, reads the display size into rectMain,
 * fills the hand array through startHelp, and draws every marker onto a screen-sized transparent
 * bitmap that becomes the background of layoutHelp. Marker positions are given as percentages, so
 * rectMain must be set before any addHand call, and setCountHand must come before addHand. Tapping
 * the overlay or the close image finishes the activity.
 */
package arb.mhm.arbactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import arb.mhm.arbstandard.R;

public class ArbHelpActivity extends ArbBaseActivity {

    /**
     * One marker: the pixel position of the icon's top-left corner and its caption; -1 and empty
     * text are only defaults until addHand fills them in.
     */
    private class THand{
        private int x=-1;
        private int y=-1;
        private String text="";
    }

    public class close_clicker implements View.OnClickListener {
        public void onClick(View view){
            finish();
        }
    }

    /**
     * The drawing loop walks the full array length, so every slot must be filled by addHand before
     * drawing.
     */
    private THand [] hand;
    /**
     * Side length in pixels of each drawn hand icon.
     */
    private int sizeHand;
    private Rect rectMain;
    /**
     * Next free slot in hand; addHand advances it and nothing here resets it.
     */
    private int indexHand=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arb_help_activity);
        startHelpDraw();
    }

    public void setCountHand(int count){
        hand=new THand[count];
    }

    // Position is given as a percentage of the screen size
    public void addHand(int x_perc,int y_perc,String text){
        hand[indexHand]=new THand();
        // Multiplying before dividing keeps integer precision, e.g. on a 1080x1920 screen,
        // addHand(10,20,...) gives x=1080*10/100=108 and y=1920*20/100=384.
        hand[indexHand].x=rectMain.width()*x_perc/100;
        hand[indexHand].y=rectMain.height()*y_perc/100;
        hand[indexHand].text=text;
        indexHand++;
    }

    /**
     * Default sample markers along the diagonal; an override should call setCountHand and then
     * addHand once per slot.
     */
    public void startHelp() {
        setCountHand(5);
        addHand(10,10,"Menu1");
        addHand(20,20,"Menu2");
        addHand(30,30,"Menu3");
        addHand(40,40,"Menu4");
        addHand(50,50,"Menu5");
    }

    private void startHelpDraw(){
        Bitmap hand_bitmap;
        try {
            hand_bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.arb_hand);
            // rectMain must exist before startHelp, since addHand scales percentages by its size.
            rectMain = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            startHelp();
        } catch (Exception ex) {
            addError("ArbActivity 002", ex);
            return;
        }
        int width=rectMain.width(),height=rectMain.height();
        int shortSide=(width>height?height:width);
        // On a 1080x1920 screen, shortSide is 1080 and each icon is 108 px square.
        sizeHand = shortSide/10;
        Bitmap helpBitmap;
        LinearLayout layoutHelp;
        try {
            layoutHelp=findViewById(R.id.layoutHelp);
            helpBitmap = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
            Canvas helpCanvas = new Canvas(helpBitmap);
            drawColor(helpCanvas, new Rect(0, 0, helpCanvas.getWidth(), helpCanvas.getHeight()), Color.TRANSPARENT);
            for (int i = 0; i < hand.length; i++)
                drawHand(helpCanvas, hand_bitmap, hand[i].text,hand[i].x, hand[i].y);
            layoutHelp.setBackgroundDrawable(new BitmapDrawable(getResources(), helpBitmap));
            // A tap anywhere on the overlay closes it, as does the close image.
            layoutHelp.setOnClickListener(new close_clicker());
            findViewById(R.id.imageClose).setOnClickListener(new close_clicker());
        } catch (Exception ex) {
            addError("ArbActivity 002", ex);
            return;
        }
    }
    
    private void drawColor(Canvas draw, Rect rect, int color) {
        Paint paint=new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        draw.drawRect(rect, paint);
    }

    private void drawHand(Canvas draw, Bitmap bitmap,String text, int x,int y) {
        draw.drawBitmap(bitmap, null, new Rect(x, y, x + sizeHand, y + sizeHand), null);
        // The caption box starts one icon width left of x and is three icon widths wide, so it is
        // centred under the icon; it is half an icon tall and sits directly below the icon.
        rectTextCenter(draw, new Rect(x-sizeHand, y+sizeHand, x + sizeHand*2, y+sizeHand+sizeHand/2),text);
    }

    public void rectTextCenter(Canvas draw, Rect rect, String text){
        Rect rectBound;
        try{
            Paint paint=new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30);
            paint.getTextBounds(text, 0, text.length(), rectBound = new Rect());
            // drawText takes a baseline, so adding 0.4 of the text height to the box centre puts
            // the text roughly in the middle vertically.
            float y = rect.centerY() + (rectBound.height() * 0.4f);
            rect = new Rect(rect);
            // This trims the box to the text width plus 3 px on each side, e.g. a 324 px box with
            // 100 px text gives incX=224/2-3=109, leaving 106 px. If the text is wider than the
            // box, incX is negative and the box grows.
            int incX = (rect.width() - rectBound.width()) / 2 - 3;
            rect.left += incX;
            rect.right -= incX;
            drawColor(draw, rect, Color.WHITE);
            // With CENTER alignment, x is the horizontal middle of the trimmed box.
            draw.drawText(text, rect.left+(rect.right-rect.left)/2, y, paint);
        } catch (Exception ex) {
            addError("ArbActivity 002", ex);
        }
    }
}
