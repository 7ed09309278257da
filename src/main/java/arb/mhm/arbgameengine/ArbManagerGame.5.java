package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ArbManagerGame {

	public Bitmap bmpLevelLogo;
	public Bitmap bmpBackground;
	public Bitmap[] bmpButton;

	private Bitmap[] bmpImageLevel;
	private Bitmap bmpLevelFull;

	public InfoLevel[] infoLevel;

	public Rect rectLogoLevel;
	public Rect[] rectLevelButton;
	public Rect[] rectLevel;


	public void startLevelHorizontal() {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelHorizontal");

			loadImageLevel();

			// The strip is one screen wider per level page plus one blank screen on each side, so
			// page i starts at x = width * (i + 1). The draw methods then scroll by copying a
			// one-screen window from it.
			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth()
					* (ArbTypeGame.pageCountlevel + 2), ArbGlobalGame.surface.bmpDraw.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmpLevelFull);


			int defWidth = ArbGlobalGame.surface.bmpDraw.getWidth() / 11;
			int defHeight = ArbGlobalGame.surface.bmpDraw.getHeight() / 6;

			int pRow = (defWidth / 2);
			int pCol = (defHeight / 3);

			int rowTemp;
			int leftTemp;
			int leftTemp2;
			Rect rect;

			// once an open level without stars is reached, all following levels are drawn locked
			boolean isLocked = false;

			int count = 0;
			for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
				// For example, a 1100x600 surface gives cells of 100x100, a 50 px column gap and a
				// 33 px row gap. Page 0 starts at x = 1150 and columns step by 150.
				leftTemp = pRow + (ArbGlobalGame.surface.bmpDraw.getWidth() * (i + 1));
				rowTemp = pCol;
				for(int row = 0; row < ArbConstGame.rowCountLevelHorizontal; row++){
					leftTemp2 = leftTemp;
					for(int col = 0; col < ArbConstGame.colCountLevelHorizontal; col++){
						rect = new Rect(leftTemp2, rowTemp, leftTemp2 + defWidth, rowTemp + defHeight);

						count++;
						// Level numbering runs on across all pages, so infoLevel must hold
						// pageCountlevel * rows * cols entries. Only the first levelCountPage()
						// hit rectangles are kept.
						if (count <= ArbGlobalGame.levelCountPage()){
							// Shifted back by one screen so the stored rectangle matches screen
							// coordinates when page 0 is shown unscrolled.
							rectLevel[count - 1] = new Rect(rect.left - ArbGlobalGame.surface.bmpDraw.getWidth(),
									rect.top, rect.right - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.bottom);
						}

						if (infoLevel[count - 1].isLock || isLocked) {
							drawButtonLevel(canvas, rect, true, count - 1);
							if (ArbTypeGame.isNumLevel){
								Rect r2 = new Rect(rect);
								ArbGlobalGame.animation.inflateRect(r2, (defWidth / 5) * -1);
								ArbGlobalGame.animation.drawText(canvas, r2, Integer.toString((count - 1) + 1), 1);
							}
						} else if (drawButtonLevel(canvas, rect, false, count - 1)) {
							Rect r2 = new Rect(rect);
							ArbGlobalGame.animation.inflateRect(r2, (defWidth / 5) * -1);
							ArbGlobalGame.animation.drawText(canvas, r2, Integer.toString((count - 1) + 1), 1);

							if (infoLevel[count - 1].starCount <= 0)
								isLocked = true;
							else {
								// For defWidth 100, space is 25 and min is 6. The star box is
								// about 25x24 and centred on the button's bottom edge.
								int space = (defWidth / 4);
								int min = space / 4;

								Rect rectStar = new Rect(rect.left, rect.bottom - (space / 2),
										rect.left + (space), rect.bottom + (space / 2));

								rectStar.left += min;
								rectStar.right += min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								// A starCount of 10 shows no stars at all. Otherwise the first
								// star always shows as earned, since starCount is at least 1 here.
								if (infoLevel[count - 1].starCount != 10 && infoLevel[count - 1].starCount >= 1)
									canvas.drawBitmap(bmpButton[2], null, rectStar, null);

								// The stars step right by space + min. The middle one is dropped
								// by min so the outer two sit higher and form an arc.
								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top += min;
								rectStar.bottom += min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 2)
										canvas.drawBitmap(bmpButton[3], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[2], null, rectStar, null);
								}

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 3)
										canvas.drawBitmap(bmpButton[3], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[2], null, rectStar, null);
								}

							}
						}

						leftTemp2 += pRow + defWidth;
					}

					rowTemp += pCol + defHeight;
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, which can leave the strip partly drawn.
			ArbGlobalGame.addError("EngineGame037", e);
			return;
		}

	}

	public boolean drawButtonLevel(Canvas canvas, Rect rect, boolean flagLock, int id){

		try {

			// Button slot 0 is the open image and slot 1 the locked one.
			if (flagLock)
				canvas.drawBitmap(bmpButton[1], null, rect, null);
			else canvas.drawBitmap(bmpButton[0], null, rect, null);

			return true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame316", e);
			return false;
		}

	}

	public void startLevelVertical() {
		try {
			if (ArbGlobalGame.surface.bmpDraw == null)
				return;

			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelVertical");

			loadImageLevel();

			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth()
					* (ArbTypeGame.pageCountlevel + 2), ArbGlobalGame.surface.bmpDraw.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmpLevelFull);

			// With 4 columns the cell width is width / 6, which leaves half a cell in total for
			// the gaps. The height reserves rows + rows / 2 + 3 cells, three of them for the logo
			// and page buttons.
			int defWidth = ArbGlobalGame.surface.bmpDraw.getWidth()
					/ (ArbConstGame.colCountLevelVertical + (ArbConstGame.colCountLevelVertical / 2));
			int defHeight = ArbGlobalGame.surface.bmpDraw.getHeight()
					/ (ArbConstGame.rowCountLevelVertical + (ArbConstGame.rowCountLevelVertical / 2) + 3);

			// The leftover width is split evenly over the cols + 1 gaps, and likewise the leftover
			// height over the rows + 1 gaps.
			int pRow = (ArbGlobalGame.surface.bmpDraw.getWidth() - (ArbConstGame.colCountLevelVertical * defWidth))
					/ (ArbConstGame.colCountLevelVertical + 1);
			int pCol = (ArbGlobalGame.surface.bmpDraw.getHeight() - ((ArbConstGame.rowCountLevelVertical + 3) * defHeight))
					/ (ArbConstGame.rowCountLevelVertical + 1);

			int rowTemp;
			int leftTemp;
			int leftTemp2, rowTemp2;
			Rect rect;

			rectLogoLevel = new Rect(pRow, pCol, ArbGlobalGame.surface.bmpDraw.getWidth() - pRow,
					(defHeight * 2));
			rowTemp = rectLogoLevel.bottom + pCol;
			rowTemp2 = rowTemp;

			// once an open level without stars is reached, all following levels are drawn locked
			boolean isLocked = false;

			int leftPage = ArbGlobalGame.surface.bmpDraw.getWidth();
			int count = 0;
			for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
				leftTemp2 = leftTemp = leftPage + pRow;
				rowTemp = rowTemp2;
				for(int row = 0; row < ArbConstGame.rowCountLevelVertical; row++){
					leftTemp2 = leftTemp;
					for(int col = 0; col < ArbConstGame.colCountLevelVertical; col++){
						rect = new Rect(leftTemp2, rowTemp, leftTemp2 + defWidth, rowTemp + defHeight);

						count++;
						if (count <= ArbGlobalGame.levelCountPage()){
							rectLevel[count - 1] = new Rect(rect.left - ArbGlobalGame.surface.bmpDraw.getWidth(),
									rect.top, rect.right - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.bottom);
						}
						// In image mode the lock state and stars are ignored, and isLocked never
						// becomes true.
						if (ArbTypeGame.isImageLevel) {
							if (bmpImageLevel[count - 1] != null)
								canvas.drawBitmap(bmpImageLevel[count - 1], null, rect, null);
							else canvas.drawBitmap(bmpButton[1], null, rect, null);
						} else if (infoLevel[count - 1].isLock || isLocked) {
							canvas.drawBitmap(bmpButton[1], null, rect, null);
						} else {
							canvas.drawBitmap(bmpButton[0], null, rect, null);

							Rect r2 = new Rect(rect);
							ArbGlobalGame.animation.inflateRect(r2, (defWidth / 6) * -1);
							ArbGlobalGame.animation.drawText(canvas, r2, Integer.toString((count - 1) + 1), 1);

							if (infoLevel[count - 1].starCount <= 0)
								isLocked = true;
							else {
								int space = (defWidth / 4);
								int min = space / 4;

								Rect rectStar = new Rect(rect.left, rect.bottom - (space / 2),
										rect.left + (space), rect.bottom + (space / 2));

								rectStar.left += min;
								rectStar.right += min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								if (infoLevel[count - 1].starCount != 10 && infoLevel[count - 1].starCount >= 1)
									canvas.drawBitmap(bmpButton[2], null, rectStar, null);

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top += min;
								rectStar.bottom += min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 2)
										canvas.drawBitmap(bmpButton[3], null, rectStar, null);
									else
										canvas.drawBitmap(bmpButton[2], null, rectStar, null);
								}

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 3)
										canvas.drawBitmap(bmpButton[3], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[2], null, rectStar, null);
								}

							}
						}
						leftTemp2 += pRow + defWidth;
					}

					rowTemp += pCol + defHeight;
				}

				// the next page starts one margin after the last column of this page
				leftPage = leftTemp2;
			}


			// The page buttons are squares of 2 * pCol in a row centred horizontally, one cell
			// height above the bottom edge.
			rowTemp = ArbGlobalGame.surface.bmpDraw.getHeight() - defHeight;
			int sizeButton = pCol * 2;
			leftTemp = (ArbGlobalGame.surface.bmpDraw.getWidth() - (ArbTypeGame.pageCountlevel * sizeButton)) / 2;
			for(int s = 0; s < ArbTypeGame.pageCountlevel; s++){
				Rect rectButton = new Rect(leftTemp, rowTemp, leftTemp + sizeButton, rowTemp + sizeButton);
				rectLevelButton[s] = new Rect(rectButton.left ,
						rectButton.top, rectButton.right, rectButton.bottom);
				leftTemp += sizeButton;
			}

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame091", e);
			return;
		}
	}

	public void drawLevelHorizontal(float distX) {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);

			drawBackground(canvas, bmpBackground);

			int defWidth = canvas.getWidth() / 11;
			int defHeight = canvas.getHeight() / 6;

			// For defWidth 100 this is 75, the side length of each page indicator.
			int leftTemp = (int) ((defWidth / 2) * 1.5);

			// The source window skips the blank leading screen, then moves one screen per page and
			// by distX while a swipe is in progress.
			int leftPage = (int) distX + canvas.getWidth()
					+ (canvas.getWidth() * ArbGlobalGame.indexPageLevel);


			Rect r1 = new Rect(0, 0,
					ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());
			Rect r2 = new Rect(leftPage, 0,
					ArbGlobalGame.surface.bmpDraw.getWidth() + leftPage, bmpLevelFull.getHeight());
			canvas.drawBitmap(bmpLevelFull, r2, r1, null);

			int heightBtn = defHeight * 5;

			int widthPage = leftTemp * ArbTypeGame.pageCountlevel;
			int leftNext =	(canvas.getWidth() - widthPage) / 2;

			Rect rectNext;

			// A single page shows the level count in place of page indicators.
			if (ArbTypeGame.pageCountlevel == 1){
				r1 = new Rect(leftTemp, heightBtn, canvas.getWidth() - leftTemp,
						heightBtn + (leftTemp));

				drawCountlevel(canvas, r1);
			} else {
				for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
					rectNext = new Rect(leftNext, heightBtn, leftNext + leftTemp, heightBtn + (leftTemp));

					// Slot 9 marks the current page and slot 8 the others. The hit rectangles are
					// refreshed on every draw.
					if (i == ArbGlobalGame.indexPageLevel)
						canvas.drawBitmap(bmpButton[9], null, rectNext, null);
					else canvas.drawBitmap(bmpButton[8], null, rectNext, null);

					rectLevelButton[i] = new Rect(rectNext.left, rectNext.top, rectNext.right, rectNext.bottom);

					leftNext += leftTemp;
				}
			}

			draw();
			// Key input is enabled only after a full draw has succeeded.
			ArbGlobalGame.isKeyButton = true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame036", e);
			return;
		}
	}

	public void drawLevelVertical(float distX) {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);

			drawBackground(canvas, bmpBackground);

			Rect r1 = new Rect(rectLogoLevel);
			Rect r2 = new Rect(0, 0, bmpLevelLogo.getWidth(), bmpLevelLogo.getHeight());
			canvas.drawBitmap(bmpLevelLogo, r2, r1, null);

			// This uses the same screen-per-page offset as the horizontal layout.
			int leftPage = (int) distX + canvas.getWidth() + (canvas.getWidth() * ArbGlobalGame.indexPageLevel);
			r2 = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());
			r1 = new Rect(leftPage, 0, ArbGlobalGame.surface.bmpDraw.getWidth() + leftPage, bmpLevelFull.getHeight());
			canvas.drawBitmap(bmpLevelFull, r1, r2, null);

			if (ArbTypeGame.pageCountlevel != 1){
				for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
					if (i == ArbGlobalGame.indexPageLevel)
						canvas.drawBitmap(bmpButton[9], null, rectLevelButton[i], null);
					else canvas.drawBitmap(bmpButton[8], null, rectLevelButton[i], null);
				}
			}

			draw();
			ArbGlobalGame.isKeyButton = true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame090", e);
			return;
		}
	}

	public void drawRadioButton(Canvas canvas, Rect rect, int flagText, boolean flagSelect) {
		// flagText is a string resource id that is resolved through the activity.
		drawRadioButton(canvas, rect, ArbGlobalGame.act.getString(flagText), flagSelect, false);
	}

	public void drawRadioButton(Canvas canvas, Rect rect, String text, boolean flagSelect) {
		drawRadioButton(canvas, rect, text, flagSelect, false);
	}

	public void drawRadioButton(Canvas canvas, Rect rect, String text, boolean flagSelect, boolean flagBtn){
		drawRadioButton(canvas, rect, text, flagSelect, flagBtn, true);
	}

	public void drawButton(Canvas canvas, Rect rect, String text) {
		drawButton(canvas, rect, text, false);
	}

	public void drawButton(Canvas canvas, Rect rect, String text, boolean flagBtn){
		// This is the radio-button path with nothing selected and the last flag false.
		drawRadioButton(canvas, rect, text, false, flagBtn, false);
	}



}
