package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.Random;

import arb.mhm.arbstandard.ArbGlobal;

/**
 * Drawing helpers of the animation: images from the drawables by name, sprite sheets, text
 * fitted into a rect in the colour of a character set, and the splash effects.
 */
public class ArbAnimationDraw {
    /**
     * Text colour of each character set (the last argument of drawText).
     */
    public int[] colorCharacters;
    /**
     * Image of each character set (defCharacter + "00", "01", ...), one per row.
     */
    public Bitmap[][] bmpCharacters;
    // Largest text size, set by reloadMaxSizeFont (0 = no limit).
    private float maxSizeFont = 0;
    private Typeface fontEn, fontAr;

    private Bitmap decodeBmp(String name) {
        int id = ArbGlobalGame.act.getResources().getIdentifier(name, "drawable", ArbGlobalGame.act.getPackageName());
        if (id == 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(ArbGlobalGame.act.getResources(), id, options);
    }

    /**
     * The drawable of that name, or null when there is none.
     */
    public Bitmap getFileBmp(String name) {
        try {
            Bitmap bmp = decodeBmp(name);
            if (bmp != null)
                ArbGlobalGame.addMesCreate(name);
            return bmp;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame360", ex);
            return null;
        }
    }

    /**
     * Cuts the drawable of that name into a grid of rows by cols equal cells and fills out with
     * them row by row, left to right, stopping when out is full. out is left as it is when there is
     * no such drawable.
     */
    public void getFileBitmap(String name, Bitmap[] out, int rows, int cols) {
        try {
            Bitmap bmp = decodeBmp(name);
            if (bmp == null)
                return;
            int w = bmp.getWidth() / cols;
            int h = bmp.getHeight() / rows;
            boolean isKeep = false;
            int index = 0;
            for (int r = 0; r < rows && index < out.length; r++)
                for (int c = 0; c < cols && index < out.length; c++) {
                    out[index] = Bitmap.createBitmap(bmp, c * w, r * h, w, h);
                    // A cell that covers the whole image is the image itself.
                    if (out[index] == bmp)
                        isKeep = true;
                    index++;
                }
            if (!isKeep)
                ArbGlobalGame.freeBitmap(bmp);
            ArbGlobalGame.addMesCreate(name);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame361", ex);
        }
    }

    /**
     * Loads the ArbTypeGame.loadCharacter character sets once, then their colours.
     */
    public void loadCharacters(Canvas canvas) {
        try {
            int count = ArbTypeGame.loadCharacter;
            if (bmpCharacters == null) {
                bmpCharacters = new Bitmap[count][1];
                for (int i = 0; i < count; i++) {
                    String name = ArbTypeGame.defCharacter;
                    if (i <= 9)
                        name += "0";
                    bmpCharacters[i][0] = getFileBmp(name + Integer.toString(i));
                }
            }
            colorCharacters = new int[count];
            for (int i = 0; i < count; i++)
                loadColorCharacters(i);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame362", ex);
        }
    }

    /**
     * The colour of a character set is the colour at the middle of its image, black without one.
     */
    public void loadColorCharacters(int indexID) {
        Bitmap bmp = null;
        if (bmpCharacters != null && indexID < bmpCharacters.length)
            bmp = bmpCharacters[indexID][0];
        if (bmp != null)
            colorCharacters[indexID] = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        else
            colorCharacters[indexID] = Color.BLACK;
    }

    /**
     * Text is drawn at most a twelfth of the screen's short side high.
     */
    public void reloadMaxSizeFont(Canvas canvas) {
        maxSizeFont = Math.min(canvas.getWidth(), canvas.getHeight()) / 12f;
    }

    /**
     * Grows the rect by size on every side; a negative size shrinks it.
     */
    public void inflateRect(Rect rect, int size) {
        inflateRect(rect, size, size);
    }

    public void inflateRect(Rect rect, int sizeX, int sizeY) {
        rect.left -= sizeX;
        rect.right += sizeX;
        rect.top -= sizeY;
        rect.bottom += sizeY;
    }

    private Typeface getFont(String text) {
        boolean isArabic = false;
        for (int i = 0; i < text.length() && !isArabic; i++) {
            char ch = text.charAt(i);
            isArabic = (ch >= '\u0600' && ch <= '\u06FF') || (ch >= '\uFB50' && ch <= '\uFEFF');
        }
        if (isArabic) {
            if (fontAr == null)
                fontAr = loadFont(R.font.game_ar);
            return fontAr;
        }
        if (fontEn == null)
            fontEn = loadFont(R.font.game_en);
        return fontEn;
    }

    private Typeface loadFont(int id) {
        try {
            Typeface font = ResourcesCompat.getFont(ArbGlobalGame.act, id);
            if (font != null)
                return font;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame363", ex);
        }
        return Typeface.DEFAULT;
    }

    /**
     * Draws text as large as fits rect, sized as if it read measure, vertically centred and
     * centred across (align null) or against the left or right edge.
     */
    private void drawTextFit(Canvas can, Rect rect, String text, String measure, int indexCharacter,
                             ArbClassGame.TTextAlign align) {
        if (text == null || rect.width() <= 0 || rect.height() <= 0)
            return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(getFont(text));
        if (colorCharacters != null && indexCharacter >= 0 && indexCharacter < colorCharacters.length)
            paint.setColor(colorCharacters[indexCharacter]);
        else
            paint.setColor(Color.BLACK);
        float size = rect.height() * 0.8f;
        if (maxSizeFont > 0 && size > maxSizeFont)
            size = maxSizeFont;
        paint.setTextSize(size);
        float width = paint.measureText(measure);
        if (width > rect.width())
            paint.setTextSize(size * rect.width() / width);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = rect.exactCenterY() - (fm.ascent + fm.descent) / 2;
        float x;
        if (align == ArbClassGame.TTextAlign.Left)
            x = rect.left;
        else if (align == ArbClassGame.TTextAlign.Right)
            x = rect.right - paint.measureText(text);
        else
            x = rect.exactCenterX() - paint.measureText(text) / 2;
        can.drawText(text, x, y, paint);
    }

    public void drawText(Canvas can, Rect rect, String text, int indexCharacter) {
        try {
            drawTextFit(can, rect, text, text, indexCharacter, null);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame364", ex);
        }
    }

    public void drawText(Canvas can, Rect rect, int idText, int indexCharacter) {
        drawText(can, rect, ArbGlobalGame.act.getString(idText), indexCharacter);
    }

    public void drawText(Canvas can, Rect rect, String text, int indexCharacter, ArbClassGame.TTextAlign align) {
        try {
            drawTextFit(can, rect, text, text, indexCharacter, align);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame364", ex);
        }
    }

    /**
     * Draws title and value, sized as if value had digits digits, so a counting value keeps its
     * size.
     */
    public void drawText(Canvas can, Rect rect, String title, int value, int digits, int indexCharacter) {
        try {
            String number = Integer.toString(value);
            String wide = number;
            while (wide.length() < digits)
                wide = "0" + wide;
            if (title.equals(""))
                drawTextFit(can, rect, number, wide, indexCharacter, null);
            else
                drawTextFit(can, rect, title + " " + number, title + " " + wide, indexCharacter, null);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame364", ex);
        }
    }

    public void drawText(Canvas can, Rect rect, int idTitle, int value, int digits, int indexCharacter) {
        drawText(can, rect, ArbGlobalGame.act.getString(idTitle), value, digits, indexCharacter);
    }

    /**
     * A copy of bmp turned by degrees clockwise; isFree recycles bmp.
     */
    public Bitmap rotateBmp(Bitmap bmp, int degrees, boolean isFree) {
        if (bmp == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        if (isFree && result != bmp)
            ArbGlobalGame.freeBitmap(bmp);
        return result;
    }

    /**
     * Splash: bmp, fitted in the middle, appears in 16 pieces in random order while the wait
     * frames turn below it; bmpPro, when there is one, covers the screen at the end.
     */
    public void drawImageRandom2(Canvas canvas, Bitmap bmp, Bitmap[] bmpWait, Bitmap bmpPro) {
        try {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            Rect rectImage = new Rect(w / 8, h / 8, w - w / 8, h - h / 4);
            if (bmp != null) {
                float scale = Math.min((float) rectImage.width() / bmp.getWidth(), (float) rectImage.height() / bmp.getHeight());
                int iw = (int) (bmp.getWidth() * scale);
                int ih = (int) (bmp.getHeight() * scale);
                rectImage = new Rect(rectImage.centerX() - iw / 2, rectImage.centerY() - ih / 2,
                        rectImage.centerX() - iw / 2 + iw, rectImage.centerY() - ih / 2 + ih);
            }
            int size = Math.min(w, h) / 8;
            Rect rectWait = new Rect((w - size) / 2, h - size * 3 / 2, (w - size) / 2 + size, h - size / 2);
            // What lies under the wait icon, to clear it between frames (the canvas draws on bmpDraw).
            Bitmap bmpUnder = null;
            Bitmap bmpDraw = ArbGlobalGame.surface == null ? null : ArbGlobalGame.surface.bmpDraw;
            if (bmpWait != null && bmpWait.length > 0 && bmpDraw != null
                    && bmpDraw.getWidth() == w && bmpDraw.getHeight() == h)
                bmpUnder = Bitmap.createBitmap(bmpDraw, rectWait.left, rectWait.top, size, size);

            int count = 4;
            boolean[] isDraw = new boolean[count * count];
            Random random = new Random();
            for (int step = 0; step < count * count; step++) {
                int index;
                do {
                    index = random.nextInt(count * count);
                } while (isDraw[index]);
                isDraw[index] = true;
                if (bmp != null) {
                    int r = index / count;
                    int c = index % count;
                    Rect src = new Rect(bmp.getWidth() * c / count, bmp.getHeight() * r / count,
                            bmp.getWidth() * (c + 1) / count, bmp.getHeight() * (r + 1) / count);
                    Rect dst = new Rect(rectImage.left + rectImage.width() * c / count, rectImage.top + rectImage.height() * r / count,
                            rectImage.left + rectImage.width() * (c + 1) / count, rectImage.top + rectImage.height() * (r + 1) / count);
                    canvas.drawBitmap(bmp, src, dst, null);
                }
                if (bmpUnder != null && bmpWait[step % bmpWait.length] != null) {
                    canvas.drawBitmap(bmpUnder, null, rectWait, null);
                    canvas.drawBitmap(bmpWait[step % bmpWait.length], null, rectWait, null);
                }
                ArbGlobalGame.mag.draw();
                ArbGlobal.sleepThread(60);
            }
            if (bmpUnder != null) {
                canvas.drawBitmap(bmpUnder, null, rectWait, null);
                ArbGlobalGame.freeBitmap(bmpUnder);
            }
            if (bmpPro != null)
                canvas.drawBitmap(bmpPro, null, new Rect(0, 0, w, h), null);
            ArbGlobalGame.mag.draw();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame365", ex);
        }
    }

    /**
     * Wipes bmp over the screen from the left edge, speed percent of the width a frame.
     */
    public void drawImageLeft2(Canvas canvas, Bitmap bmp, int speed) {
        if (bmp == null)
            return;
        try {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            int step = Math.max(1, w * speed / 100);
            int x = 0;
            while (x < w) {
                x = Math.min(w, x + step);
                Rect src = new Rect(0, 0, bmp.getWidth() * x / w, bmp.getHeight());
                canvas.drawBitmap(bmp, src, new Rect(0, 0, x, h), null);
                ArbGlobalGame.mag.draw();
                ArbGlobal.sleepThread(10);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame366", ex);
        }
    }
}
