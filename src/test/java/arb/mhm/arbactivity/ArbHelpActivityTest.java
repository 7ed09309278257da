/*
 * Renders the help screen under Robolectric's native graphics and checks the bitmap set as the
 * help layout's background. The centre of the hand drawable must match that bitmap where the hands
 * are placed, and a point near the lower right corner must be fully transparent. A click on the
 * layout must then finish the activity.
 */
package arb.mhm.arbactivity;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import arb.mhm.arbstandard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArbHelpActivityTest {
    @Test
    public void drawsHandsAndClosesOnTap() {
        ArbHelpActivity act = Robolectric.buildActivity(ArbHelpActivity.class).setup().get();
        View layout = act.findViewById(R.id.layoutHelp);
        Bitmap help = ((BitmapDrawable) layout.getBackground()).getBitmap();
        Bitmap hand = BitmapFactory.decodeResource(act.getResources(), R.drawable.arb_hand);
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // The hand's side is taken as a tenth of the shorter screen edge. On a 480x800 screen that
        // is 48 px, so hand 1 is sampled at (48 + 24, 80 + 24) = (72, 104).
        int size = Math.min(dm.widthPixels, dm.heightPixels) / 10;
        // Hand 1 sits at 10% of the screen, hand 5 at 50%; nothing is drawn at 90%.
        for (int perc : new int[]{10, 50})
            assertEquals(hand.getPixel(hand.getWidth() / 2, hand.getHeight() / 2),
                    help.getPixel(dm.widthPixels * perc / 100 + size / 2, dm.heightPixels * perc / 100 + size / 2));
        // A pixel value of 0 has every channel at zero, alpha included, so nothing was drawn
        // there.
        assertEquals(0, help.getPixel(dm.widthPixels * 90 / 100, dm.heightPixels * 90 / 100));
        layout.performClick();
        assertTrue(act.isFinishing());
    }
}
