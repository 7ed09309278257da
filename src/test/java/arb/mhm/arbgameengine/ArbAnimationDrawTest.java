/*
 * Checks that getFileBitmap cuts the "button" sprite sheet into equal cells, read left to right
 * and top to bottom. The sheet is decoded unscaled as a reference and split into 8 rows of 2
 * columns, filling a 16-slot array. Each cell's size, top left pixel and centre pixel are then
 * compared with the matching spot on the sheet.
 */
package arb.mhm.arbgameengine;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArbAnimationDrawTest {
    @Test
    public void getFileBitmapSlicesRowByRow() {
        ArbGlobalGame.act = Robolectric.buildActivity(ArbActivityGame.class).get();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap sheet = BitmapFactory.decodeResource(ArbGlobalGame.act.getResources(),
                ArbGlobalGame.act.getResources().getIdentifier("button", "drawable", ArbGlobalGame.act.getPackageName()), options);
        int w = sheet.getWidth() / 2, h = sheet.getHeight() / 8;
        Bitmap[] cells = new Bitmap[16];
        new ArbAnimationDraw().getFileBitmap("button", cells, 8, 2);
        for (int i = 0; i < cells.length; i++) {
            // Cell i lies at column i % 2 and row i / 2, so cell 5 starts at (w, 2h).
            int x = i % 2 * w, y = i / 2 * h;
            assertEquals(w, cells[i].getWidth());
            assertEquals(h, cells[i].getHeight());
            assertEquals("cell " + i, sheet.getPixel(x, y), cells[i].getPixel(0, 0));
            assertEquals("cell " + i, sheet.getPixel(x + w / 2, y + h / 2), cells[i].getPixel(w / 2, h / 2));
        }
    }
}
