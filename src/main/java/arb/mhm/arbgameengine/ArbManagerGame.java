/*
 * Renders every screen of the game into one shared off-screen bitmap,
 * ArbGlobalGame.surface.bmpDraw, and copies it to the surface holder in draw(). On its first frame
 * draw() runs startMath and startMathKey, which size the buffers, the on-screen pad and the tap
 * rectangles before anything else is drawn. The part, level and options pages, and the menu when
 * shown through showMenuAuto or drawMenu, are painted by worker threads that call draw() after
 * each step. While they run, ArbGlobalGame.isAutoDraw and isStopTouch keep other drawing and
 * touches out. Taps reach upClick, clickKey and moveKey, and hardware keys reach eventKeyButton;
 * each routes by ArbGlobalGame.typePage, which setTypePage switches. Sound samples play at once or
 * wait in a fixed array that completionMedia drains, and infoLevel progress is read from and
 * written to the settings store.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import arb.mhm.arbsqlserver.ArbDbCursor;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbRating;
import arb.mhm.arbstandard.R;

import java.util.Random;

/**
 * Draws the game screen, the on-screen keys, the splash and logo, and plays sound effects and
 * background music. It works through the static state in ArbGlobalGame, ArbSettingGame and
 * ArbTypeGame.
 *
 * Drives the main menu, the part-selection page and menu clicks, drawing straight into the shared
 * surface bitmap (ArbGlobalGame.surface.bmpDraw).
 *
 * Holds the tap rectangles that the draw methods fill for each page and that upClick tests. Each
 * page must be drawn before its taps are read.
 */
public class ArbManagerGame {
	/**
	 * The four level-panel rectangles are tested in this order by clickMenuLevel; eventKeyButton
	 * treats a zero width as a button that is not offered and, for key A, takes play first, then
	 * next, then replay.
	 */
	public Rect rectLevelReplay;
	public Rect rectLevelMenu;
	public Rect rectLevelPlay;//играть , следущий, воспроизвести
	public Rect rectLevelNext;
	/**
	 * Main menu tap rectangles, rebuilt by showMenuHorizontal or showMenuVertical each time the
	 * menu is laid out; rectStoreMenu is given zero height when the store button is hidden, so no
	 * tap can match it.
	 */
	public Rect rectExitMenu;
	public Rect rectOptionMenu;
	public Rect rectPlayMenu;
	public Rect rectPlay2Menu;
	public Rect rectStoreMenu;
	public Rect rectShareMenu;
	/**
	 * One tap cell per game type, made by splitting the type strip under or beside the logo into
	 * equal widths; the array is sized in reloadImageMenu and filled during menu layout.
	 */
	public Rect rectTypeGames[];
	/**
	 * Square of the direction pad; startMathKey divides it into a 3x3 grid whose outer cells
	 * become the eight direction rectangles below.
	 */
	public Rect rectKey;//MouseAB [внутренний Rect key, внешний Rect контура]
	public Rect rectKeyInfo;
	public Rect rectKeyInfoButton;
	/**
	 * When false, drawKey still draws the info button but skips the pad and the A and B buttons.
	 */
	public boolean isDrawKey = true;
	/**
	 * Lower-left quarter of the screen, set only in horizontal layout; onDownEvent re-centres a
	 * movable pad there and moveKey reads relative moves only inside it.
	 */
	public Rect rectKeyRange;
	public Rect rectLogoLevel;
	public Rect rectLevelMes;
	/**
	 * The eight direction cells, tested by moveKey only while the pad has not been re-centred; in
	 * horizontal layout the outer edges are pushed outward by a margin so near misses still count.
	 */
	public Rect rectKup;
	public Rect rectKupLeft;
	public Rect rectKupRight;
	public Rect rectkdown;
	public Rect rectkdownLeft;
	public Rect rectkdownRight;
	public Rect rectKleft;
	public Rect rectKright;
	/**
	 * Gate for the cell tests in moveKey: the pad square enlarged by the margin in horizontal
	 * layout, or equal to it in vertical layout.
	 */
	public Rect rectKeyQuarto;
	/**
	 * Action buttons A and B, drawn by drawKey and tested by clickKey only for the MouseAB
	 * keyboard.
	 */
	public Rect rectKeyA;
	public Rect rectKeyB;
	/**
	 * Page indicator buttons on the level page, one per page; upClick jumps to the page whose
	 * button is hit.
	 */
	public Rect rectLevelButton[];
	/**
	 * Tap cells of the part page in screen coordinates, built by the thread in showParts and set
	 * to null by destroyParts so upClick ignores part taps afterwards.
	 */
	private Rect rectParts[];
	private Rect rectPartsText[];
	private Rect rectPartsTitle[];
	/**
	 * Progress of each level, 225 entries created once by createLevel; index 0 is level 1 because
	 * levels are started as index plus one.
	 */
	public InfoLevel infoLevel[];
	/**
	 * Whole canvas rectangle set by startMath; startMathKey, reloadInfoScore, showParts and the
	 * animation copy all measure from it, so it must exist before they run.
	 */
	public Rect rectMain;
	public Rect rectInfo;
	/**
	 * Destination for copying bmpDraw onto the holder canvas, taken from the first canvas drawFull
	 * receives and reused after that.
	 */
	public Rect rectDraw;
	public Rect rectLogoMenu;
	/**
	 * Option page tap rectangles indexed by the options*ID constants; allocated in
	 * drawOptionsSetting, which must run before drawOptionsJoystick writes into it.
	 */
	public Rect rectOptions[];
	/**
	 * Title and text pairs for the part cells, indexed like rectParts; both strings are set to
	 * empty by reloadTitleParts and reloadTextParts.
	 */
	public ArbClassGame.TTextParts textParts[];
	/**
	 * Level cells of a single page in screen coordinates; upClick adds indexPageLevel times the
	 * page size to turn a cell number into a level index.
	 */
	public Rect rectLevel[];//рект рисования уровней
	/**
	 * Set while a drawMenu thread runs so that a second call returns at once instead of painting
	 * the menu from two threads.
	 */
	private boolean isDrawMenu = false;

	/**
	 * Menu logo loaded by reloadImageMenu and freed by destroyMenu or destroyOptions; drawMenu
	 * returns at once while it is null.
	 */
	public Bitmap bmpLogo;
	/**
	 * Set to null by startMath; drawLogo and the splash animation receive it and drawLogo draws it
	 * only when it is not null.
	 */
	public Bitmap bmpPro;
	public Bitmap bmpSplash;
	public Bitmap bmpBackSplash;
	/**
	 * Frames of the wait animation cut from a 3x3 sheet, shown on the splash and freed by
	 * destroySplash.
	 */
	private Bitmap bmpWait[];
	public Bitmap bmpSelectKey;//select key
	/**
	 * Sixteen sprites cut from the "button" sheet as 8 columns by 2 rows and indexed by the
	 * levelID to bID constants; null after destroyAnimation until reloadTypeGames loads them
	 * again.
	 */
	public Bitmap bmpButton[];// Кнопки игры
	public Bitmap bmpShareMenu[];
	/**
	 * Main menu buttons in normal and pressed pairs, 8 frames, or 10 when the second play button
	 * exists, indexed by the butPlayID to butPlay2PressedID constants.
	 */
	public Bitmap bmpButMenu[];// Кнопки основного меню
	public Bitmap bmpTypeGames;
	public Bitmap bmpBackground;
	/**
	 * Off-screen strip holding every level page side by side with one empty screen width before
	 * the first page; drawLevelHorizontal and drawLevelVertical copy one screen-wide window out of
	 * it.
	 */
	private Bitmap bmpLevelFull;//Full Image levels
	public Bitmap bmpLevelLogo;//логотип уровня
	/**
	 * Optional picture per level, loaded by loadImageLevel when ArbTypeGame.isImageLevel is set
	 * and drawn in place of the numbered button.
	 */
	private Bitmap bmpImageLevel[];//Images levels
	/**
	 * Three frames from the "button_key" sheet: A, B and the info button, indexed by keyAID,
	 * keyBID and infoID.
	 */
	public Bitmap bmpKey[];
	/**
	 * Nine pad frames when the pad is circular, one per direction plus idle, or a single classic
	 * frame otherwise.
	 */
	public Bitmap bmpMouse[];
	public Bitmap bmpWin;
	public Bitmap bmpBackInfo;
	private Bitmap bmpBackPart;
	private Bitmap bmpParts[];

	/**
	 * Top-left corner where a movable pad is drawn; both stay -1 until onDownEvent places the pad,
	 * and drawKeyCircular uses rectKey while either is -1.
	 */
	public int centerKeyLeft = -1;//левая верхняя позиция key
	public int centerKeyTop = -1;
	/**
	 * Touch-down point that moveKey measures directions from; while either value is -1 moveKey
	 * uses the fixed grid cells instead.
	 */
	public int centerKeyX = -1;//Позиция центра key
	public int centerKeyY = -1;//Позиция центра key

	/**
	 * True while no queued sample is playing; playSample starts a sample only when it is true and
	 * otherwise appends to soundCompletion.
	 */
	public boolean isCompletionMedia = true;
	public Random random = new Random();

	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaMusic;
	/**
	 * Queue of waiting samples, packed from index 0, where a resid of -1 marks the first free slot
	 * and the end of the queue.
	 */
	private SoundCompletion soundCompletion[];//очередь музыки
	/**
	 * Makes afterShowMenu measure the largest font size only once, after the first menu layout.
	 */
	private boolean isStartMaxSizeFont = true;

	/**
	 * Joystick row waiting for a hardware key on the options page, one of the joystick*ID values,
	 * or -1 when none; changeKey writes the key code into that row.
	 */
	private int indexJoystick = -1;
	/**Счетчик нажатий для отображения сообщения впроцессе разработки*/
	private int indexMessageProcess = 0;
	/**
	 * Menu button highlighted by hardware-key navigation, -1 for none; drawMenu draws the
	 * selection frame around the button whose position matches it.
	 */
	private int indexButtonKey = -1;//выбыр кнопки key
	/**
	 * Number of buttons the key navigation cycles through; showMenu sets it to 4, or 5 with the
	 * second play button, and reloadInfoLevel also changes it.
	 */
	private int countButtonKey = -1;
	/**
	 * Id of the sample now playing, passed to animation.completionMedia when it ends.
	 */
	private int currentMedia = 0;
	/**
	 * Animation frame counter seen at the last drawGame(Canvas) call; equal values skip the
	 * redraw, and -1 forces the next one.
	 */
	private int indexAnimation = -1;
	/**
	 * Cleared for the length of a draw() call so that calls arriving during it return instead of
	 * locking the canvas again.
	 */
	private boolean isEnableDraw = true;

	/**
	 * One queue slot; both fields are -1 while the slot is free, and completionMedia shifts slots
	 * forward as samples are taken from the head.
	 */
	public class SoundCompletion {
		int id = -1;// Ид ресурса
		int resid = -1;// ResId
	}

	/**
	 * Saved state of one level; a starCount of 10 marks a level opened by ArbTypeGame.unLockLevel,
	 * and the level pages then draw no stars for it.
	 */
	public class InfoLevel {//информаци про уровень
		public boolean isLock = true;//закрыть или открыть уровень
		public int starCount = 0;
		public int scoreLevel = 0;
	}

	/**
	 * Creates the effects player and the music player first, so every later sound call finds them;
	 * with queued sounds the activity is registered as the completion listener and all 100 slots
	 * are created up front so playSample and completionMedia can read resid without null checks.
	 * startCreate runs last and is empty here.
	 */
	public ArbManagerGame(Context context) {
		try {
			int i;
			ArbGlobalGame.addProcess("Create:ArbManagerGame");

			mediaPlayer = new MediaPlayer();
			mediaMusic = new MediaPlayer();

			if (ArbTypeGame.isSoundArray == true) {// Звуки в массиве
				mediaPlayer.setOnCompletionListener(ArbGlobalGame.act);
				isCompletionMedia = true;
				soundCompletion = new SoundCompletion[100];
				for (i = 0; i < soundCompletion.length; i++) {
					soundCompletion[i] = new SoundCompletion();
				}
			}
			startCreate(context);
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame300", e);
		}
	}

	/**
	 * Each getter returns one sprite from bmpButton by its fixed index, or null while the sheet is
	 * not loaded, that is before reloadTypeGames or after destroyAnimation.
	 */
	public Bitmap getLevelMenuBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[levelMenuID];
	}

	public Bitmap getLevelReplayBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[levelReplayID];
	}

	public Bitmap getLevelNextBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[levelNextID];
	}

	public Bitmap getStarTrueBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[starTrueID];
	}

	public Bitmap getStarFalseBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[starFalseID];
	}

	public Bitmap getLevelPlayBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[levelPlayID];
	}

	/**
	 * The two check-box sprites used by drawRadioButton; the drawBitmap call there receives null
	 * if the sheet is not loaded, and the error is logged.
	 */
	public Bitmap getCheck0MenuBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[check0ID];
	}

	public Bitmap getCheck1MenuBmp() {
		if (bmpButton == null)
			return null;
		else
			return bmpButton[check1ID];
	}

	/**
	 * Loads pad and button sprites, then places the pad, its direction cells and the A and B
	 * buttons from the canvas size; rectMain must already be set, which draw() guarantees by
	 * calling startMath first on the first frame.
	 */
	public void startMathKey(Canvas canvas) {
		try {
			int rKey = 0;
			int r;
			if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.MouseAB
					|| ArbTypeGame.isInfoScore) {// Мышь

				// Key sprites are also needed without the MouseAB pad because frame infoID is the
				// info button drawn when the score panel is on.
				bmpKey = new Bitmap[3];
				ArbGlobalGame.animation.getFileBitmap("button_key", bmpKey,
						1, 3);// A:В

				if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.MouseAB) {// Мышь
					if (ArbSettingGame.isKeyCircular) {
						// Есть кружок движения
						bmpMouse = new Bitmap[9];
						ArbGlobalGame.animation.getFileBitmap(
								"mouse_circuit", bmpMouse, 3, 3);
					} else {
						// Классический вид
						bmpMouse = new Bitmap[1];
						bmpMouse[0] = ArbGlobalGame.animation
								.getFileBmp("mouse_classic");
					}
				}
			}

			// Загрузить символы
			ArbGlobalGame.animation.loadCharacters(canvas);

			// Pad geometry exists only for the MouseAB keyboard; for other keyboards the pad and
			// button rectangles stay null.
			if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.MouseAB) {// Мышь
				int rKeyB;
				if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// Горизонтальный

					// Pad side is a third of the height, or height/2.5 with big keys; at 720 px
					// high that is 240, or 288.
					if (ArbSettingGame.isBigKey)
						rKey = (int) (canvas.getHeight() / 2.5);
					else
						rKey = canvas.getHeight() / 3;

					r = canvas.getHeight() - rKey;
					// Margin of a quarter of the pad, halved on tablets; for a 240 px pad it is
					// 60, or 30 on a tablet.
					int rMaring = rKey / 4;
					if (ArbGlobal.isTab(ArbGlobalGame.act))
						rMaring = rMaring / 2;

					// Pad inset by the margin from the bottom-left corner; with height 720, rKey
					// 240 and margin 60 it is (60, 420, 300, 660).
					rectKey = new Rect(rMaring, r - rMaring, rMaring + rKey,
							r + rKey - rMaring);

					rectKeyRange = new Rect(0, rectMain.height() / 2,
							rectMain.width() / 2, rectMain.height());

					// Cell size is a third of the pad, 80 px for 240, giving a 3x3 grid; the
					// middle cells of each side are the four directions and the corners are the
					// diagonals.
					int rSize = rKey / 3;

					// Кнопки
					rectKleft = new Rect(rectKey.left, rectKey.top + rSize,
							rectKey.left + rSize, rectKey.top + rSize * 2);
					rectKright = new Rect(rectKey.right - rSize,
							rectKleft.top, rectKey.right, rectKleft.bottom);
					rectKup = new Rect(rectKleft.right, rectKey.top,
							rectKright.left, rectKey.top + rSize);
					rectkdown = new Rect(rectKup.left, rectKey.bottom - rSize,
							rectKup.right, rectKey.bottom);
					// Диагонали
					rectKupLeft = new Rect(rectKleft.left, rectKup.top,
							rectKleft.right, rectKup.bottom);
					rectKupRight = new Rect(rectKright.left, rectKup.top,
							rectKright.right, rectKup.bottom);
					rectkdownLeft = new Rect(rectKleft.left, rectkdown.top,
							rectKleft.right, rectkdown.bottom);
					rectkdownRight = new Rect(rectKright.left, rectkdown.top,
							rectKright.right, rectkdown.bottom);

					// Outer cell edges move out by the margin so a finger slightly outside the
					// drawn pad still registers; with margin 60 rectKleft.left moves from 60 to 0,
					// while inner edges stay on the grid.
					rectKleft.left = rectKleft.left - rMaring;
					rectKright.right = rectKright.right + rMaring;
					rectKup.top = rectKup.top - rMaring;
					rectkdown.bottom = rectkdown.bottom + rMaring;

					rectKupLeft.top = rectKupLeft.top - rMaring;
					rectKupLeft.left = rectKupLeft.left - rMaring;

					rectKupRight.top = rectKupRight.top - rMaring;
					rectKupRight.right = rectKupRight.right + rMaring;

					rectkdownLeft.bottom = rectkdownLeft.bottom + rMaring;
					rectkdownLeft.left = rectkdownLeft.left - rMaring;

					rectkdownRight.bottom = rectkdownRight.bottom + rMaring;
					rectkdownRight.right = rectkdownRight.right + rMaring;

					// Gate rectangle is the pad grown by the margin on all four sides, so it
					// covers every enlarged cell.
					rectKeyQuarto = new Rect(rectKey);
					rectKeyQuarto.left = rectKeyQuarto.left - rMaring;
					rectKeyQuarto.right = rectKeyQuarto.right + rMaring;
					rectKeyQuarto.top = rectKeyQuarto.top - rMaring;
					rectKeyQuarto.bottom = rectKeyQuarto.bottom + rMaring;

					// Кнопки действий: по горизонтали сдвиг на половину отступа
					int rShift = rMaring / 2;

					// Button side is a fifth of the height; at 1280x720 rKeyB is 144, r is 562 and
					// r1 is 1122, so with margin 60 and shift 30 rectKeyB is (1092, 502, 1236,
					// 646).
					rKeyB = canvas.getHeight() / 5;
					r = canvas.getHeight() - (rKeyB / 10 + rKeyB);
					int r1 = canvas.getWidth() - (rKeyB / 10 + rKeyB);

					rectKeyB = new Rect(r1 - rShift, r - rMaring, r1 + rKeyB
							- rShift, r + rKeyB - rMaring);

					// Button A sits one button plus a fifth of a button to the left of B: r1
					// becomes 1122 - 172 = 950, so rectKeyA spans 920 to 1064.
					r1 = r1 - (rKeyB / 5 + rKeyB);

					rectKeyA = new Rect(r1 - rShift, r - rMaring, r1 + rKeyB
							- rShift, r + rKeyB - rMaring);

				} else {// Вертикальный
					// Vertical screens size the pad from the width; at 720 px wide rKey is 240 and
					// the pad is placed flush in the bottom-left corner with no margin.
					if (ArbSettingGame.isBigKey)
						rKey = (int) (canvas.getWidth() / 2.5);
					else
						rKey = canvas.getWidth() / 3;

					r = canvas.getHeight() - rKey;
					rectKey = new Rect(0, r, rKey, r + rKey);

					// Here rSize is the cell size, a third of rKey. The touch
					// cells and rectKeyQuarto are not enlarged.
					int rSize = rKey / 3;
					// Кнопки

					rectKleft = new Rect(rectKey.left, rectKey.top + rSize,
							rectKey.left + rSize, rectKey.top + rSize * 2);
					rectKright = new Rect(rectKey.right - rSize,
							rectKleft.top, rectKey.right, rectKleft.bottom);
					rectKup = new Rect(rectKleft.right, rectKey.top,
							rectKright.left, rectKey.top + rSize);
					rectkdown = new Rect(rectKup.left, rectKey.bottom - rSize,
							rectKup.right, rectKey.bottom);
					// Диагонали

					rectKupLeft = new Rect(rectKleft.left, rectKup.top,
							rectKleft.right, rectKup.bottom);
					rectKupRight = new Rect(rectKright.left, rectKup.top,
							rectKright.right, rectKup.bottom);
					rectkdownLeft = new Rect(rectKleft.left, rectkdown.top,
							rectKleft.right, rectkdown.bottom);
					rectkdownRight = new Rect(rectKright.left, rectkdown.top,
							rectKright.right, rectkdown.bottom);
					// Квадрат Обзора
					rectKeyQuarto = new Rect(rectKey);

					// Кнопки действий

					rKeyB = canvas.getWidth() / 5;
					int r1 = canvas.getWidth() - (rKeyB / 10 + rKeyB);
					r = canvas.getHeight() - (rKeyB / 10 + rKeyB);

					rectKeyB = new Rect(r1, r, r1 + rKeyB, r + rKeyB);

					r1 = r1 - (rKeyB / 5 + rKeyB);
					rectKeyA = new Rect(r1, r, r1 + rKeyB, r + rKeyB);
				}
			}

			// The info button and strip are placed against rectMain here so they exist before
			// drawKey or clickKey need them.
			if (ArbTypeGame.isInfoScore)
				reloadInfoScore(rectMain);

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame065", e);
		}
	}

	/**
	 * Places the info button and the info strip from a fifteenth of the screen height: at 720 px r
	 * is 51, the button is the 51 px square in the top-right corner, and the strip is the full
	 * width and 51 px tall.
	 */
	public void reloadInfoScore(Rect rectExchangeScreen) {
		try {
			int r = rectExchangeScreen.height() / 14;

			int r1 = rectExchangeScreen.width() - r;
			rectKeyInfo = new Rect(r1, rectExchangeScreen.top, r1 + r,
					rectExchangeScreen.top + r);

			// The tap area grows left and down by one button height, so a 51 px button gets a 102
			// px square target.
			rectKeyInfoButton = new Rect(rectKeyInfo);
			rectKeyInfoButton.left -= rectKeyInfo.height();
			rectKeyInfoButton.bottom += rectKeyInfo.height();

			rectInfo = new Rect(0, rectExchangeScreen.top,
					rectExchangeScreen.width(), rectExchangeScreen.top + r);
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame301", e);
		}

	}

	/**
	 * Allocates the screen-sized draw buffer and the animation back buffer, decides the
	 * orientation when none is set, loads splash, wait and game sprites and sets rectMain;
	 * clearing isStartDraw at the end stops draw() from running this again.
	 */
	public void startMath(Canvas canvas) {
		try {
			ArbGlobalGame.addProcess("StartMathArbManagerGame");
			ArbGlobalGame.surface.bmpDraw = Bitmap.createBitmap(
					canvas.getWidth(), canvas.getHeight(),
					Bitmap.Config.ARGB_8888);
			
			ArbGlobalGame.animation.bmpBack = Bitmap.createBitmap(
					canvas.getWidth(), canvas.getHeight(),
					Bitmap.Config.ARGB_8888);
			
			ArbGlobalGame.addMesCreate("ArbGlobalGame.surface.bmpDraw");
			ArbGlobalGame.addMesCreate("ArbGlobalGame.animation.bmpBack");
			
			// With no fixed orientation, a buffer wider than tall counts as horizontal; a square
			// buffer counts as vertical.
			if (ArbTypeGame.screenType == ArbClassGame.ScreenType.None) {
				ArbGlobalGame.addProcess("Check ScreenType");
				if (ArbGlobalGame.surface.bmpDraw.getWidth() > ArbGlobalGame.surface.bmpDraw
						.getHeight())
					ArbTypeGame.screenType = ArbClassGame.ScreenType.Horizontal;
				else
					ArbTypeGame.screenType = ArbClassGame.ScreenType.Vertical;
			}

			// Вычисляем Delta
			if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {
				ArbGlobalGame.addProcess("isHorizontal");
				ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw
						.getWidth() / 20;
				ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw
						.getHeight() / 10;
			} else {
				ArbGlobalGame.addProcess("isVertical");
				ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw
						.getHeight() / 20;
				ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw
						.getWidth() / 10;
			}

			// Back Splash
			bmpBackSplash = ArbGlobalGame.animation.getFileBmp("back_splash");

			bmpSplash = ArbGlobalGame.animation.getFileBmp("splash");

			bmpPro = null;

			// Ожидание загрузки
			bmpWait = new Bitmap[ArbConstGame.waitCount];
			// The wait animation is cut from a 3x3 sheet into an array of ArbConstGame.waitCount
			// frames.
			ArbGlobalGame.animation.getFileBitmap("wait", bmpWait, 3, 3);

			// Типы игр
			reloadTypeGames();

			// Выбор клавиатуры
			bmpSelectKey = ArbGlobalGame.animation.getFileBmp("select_key");

			// Победитель
			if (ArbTypeGame.isWinLevel)
				bmpWin = ArbGlobalGame.animation.getFileBmp("winner");

			if (ArbTypeGame.isInfoScore) {
				bmpBackInfo = ArbGlobalGame.animation.getFileBmp("back_info");

			}

			canvas.drawColor(Color.WHITE);

			// Создаем основные пропорции
			rectMain = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			ArbGlobalGame.animation.rectMain = new Rect(rectMain);
			ArbGlobalGame.isStartDraw = false;
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame040", e);
		}
	}

	/**
	 * Fixed positions in the 8x2 "button" sheet that bmpButton is cut from; changing the sheet
	 * layout means changing these numbers.
	 */
	private final int levelID = 0;
	private final int lockID = 1;
	private final int starTrueID = 2;
	private final int starFalseID = 3;
	private final int levelReplayID = 4;
	private final int levelMenuID = 5;
	private final int levelPlayID = 6;
	private final int levelNextID = 7;
	private final int level0ID = 8;
	private final int level1ID = 9;
	private final int check1ID = 10;
	private final int check0ID = 11;
	private final int arrowID = 12;
	private final int backID = 13;
	private final int aID = 14;
	private final int bID = 15;

	/**
	 * Frame indexes in bmpKey.
	 */
	private final int keyAID = 0;
	private final int keyBID = 1;
	private final int infoID = 2;

	/**
	 * Frame indexes in bmpButMenu; each normal frame is followed by its pressed frame, and indexes
	 * 8 and 9 exist only when the second play button is loaded.
	 */
	private final int butPlayID = 0;
	private final int butPlayPressedID = 1;
	private final int butOptionID = 2;
	private final int butOptionPressedID = 3;
	private final int butStoreID = 4;
	private final int butStorePressedID = 5;
	private final int butExitID = 6;
	private final int butExitPressedID = 7;
	private final int butPlay2ID = 8;
	private final int butPlay2PressedID = 9;

	/**
	 * Values of indexJoystick naming the joystick row chosen on the options page.
	 */
	private final int joystickRightID = 0;
	private final int joystickLeftID = 1;
	private final int joystickTopID = 2;
	private final int joystickBottomID = 3;
	private final int joystickAID = 4;
	private final int joystickBID = 5;
	private final int joystickBackID = 6;

	/**
	 * Working copies of the key codes edited on the options page; clickMenuOption copies them from
	 * ArbSettingGame and saveSeting copies them back.
	 */
	private int joystickLeft = 0;
	private int joystickRight = 0;
	private int joystickTop = 0;
	private int joystickBottom = 0;
	private int joystickA = 0;
	private int joystickB = 0;
	private int joystickBack = 0;

	/**
	 * Actions passed to drawMenu; any other value, such as -1, only redraws the menu with its
	 * highlight.
	 */
	private final int playID = 0;
	private final int play2ID = 1;
	private final int optionID = 2;
	private final int storeID = 3;
	private final int exitID = 4;
	private final int shareID = 5;

	/**
	 * Positions in rectOptions; slot 7 is filled with an empty rectangle so it never matches a
	 * tap, and slots 8 and 9 are not assigned here, so they stay null unless getRectSetting fills
	 * them.
	 */
	private final int optionsLogoID = 0;
	private final int optionsJoystickID = 1;
	private final int optionsMusicID = 2;
	private final int optionsSoundID = 3;
	private final int optionsVibratorID = 4;
	private final int optionsBigKeyID = 5;
	private final int optionsMoveKeyID = 6;
	private final int optionsDeveloperID = 7;
	private final int optionsTopID = 10;
	private final int optionsBottomID = 11;
	private final int optionsLeftID = 12;
	private final int optionsRightID = 13;
	private final int optionsAID = 14;
	private final int optionsBID = 15;
	private final int optionsBackID = 16;
	private final int optionsExitID = 17;

	/**
	 * Creates the 225 level records once, all locked with zero stars; later calls keep the
	 * existing array, so progress held in memory is not reset.
	 */
	private void createLevel() {
		try {
			int i;
			if (infoLevel == null) {

				int maxLevel = 225;
				infoLevel = new InfoLevel[maxLevel];

				ArbGlobalGame.addProcess("Create: infoLevel");

				for (i = 0; i < infoLevel.length; i++)
					infoLevel[i] = new InfoLevel();
			}
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame303", e);
		}
	}

	/**
	 * Makes sure the records exist before reloadInfoLevel writes stored values into them.
	 */
	public void reloadLevel() {
		try {
			createLevel();
			reloadInfoLevel();
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame075", e);
		}
	}

	/**
	 * Fills a rectangle with one solid colour using a new Paint for each call; used for
	 * backgrounds and for the developer outlines.
	 */
	public void drawColor(Canvas canvas, Rect rect, int color) {
		try {
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame304", e);
		}
	}

	/**
	 * With ArbDeveloper.isDraw each touch cell is filled in its own colour for checking the
	 * layout; the pad frame is then drawn at the re-centred corner when the pad is movable and has
	 * been placed, otherwise over rectKey. Only the picture moves, since the cells stay where
	 * startMathKey put them.
	 */
	public void drawKeyCircular(Canvas canvas,Bitmap bmp)
	{
		try
		{
           if(ArbDeveloper.isDraw==true)
           {
   			drawColor(canvas,rectkdown,Color.GREEN);
   			drawColor(canvas,rectkdownLeft,Color.RED);
   			drawColor(canvas,rectkdownRight,Color.BLUE);
   			
   			drawColor(canvas,rectKleft,0xFF9D96D3);
   			drawColor(canvas,rectKright,0xFFD396D2);
   			
   			drawColor(canvas,rectKup,0xFF96CAD3);
   			drawColor(canvas,rectKupLeft,0xFFD9C04D);
   			drawColor(canvas,rectKupRight,0xFFE1CF79);
           }
			
		 if(ArbSettingGame.isMoveKey==true)
		 {
			 Rect rectBand=new Rect(rectKey);
			 
             if(centerKeyLeft!=-1 && centerKeyTop!=-1)
        	 rectBand=new Rect(centerKeyLeft,centerKeyTop,centerKeyLeft+rectKey.width(),centerKeyTop+rectKey.height());
             
			canvas.drawBitmap(bmp,null,rectBand,null);
		 }
		 else canvas.drawBitmap(bmp,null,rectKey,null);
		 
		}catch(Exception ex){ArbGlobalGame.addError("EngineGame305",ex);}
	}
	
	/**
	 * Draws the overlay on top of the copied buffer, only while ArbGlobalGame.isKeyboard is set,
	 * which setTypePage does only for the game page and clickGamePlay also sets; the info button
	 * is drawn whenever the score panel is on.
	 */
	public void drawKey(Canvas canvas)
	{
  	  try
  	  {
  		  if(ArbGlobalGame.isKeyboard==true)
  		  {
           if(ArbTypeGame.isInfoScore){
        	canvas.drawBitmap(bmpKey[infoID],null,rectKeyInfo,null);
           }
           
           if(isDrawKey==true)
           {
       	    if(ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB) 
  		    {
    			if(ArbSettingGame.isKeyCircular==false)	
    				canvas.drawBitmap(bmpMouse[0],null,rectKey,null);
    			else
    			{
    				// Circular pad frame for the current direction: 0 idle, 1 left, 2 right, 3
    				// down, 4 down-left, 5 down-right, 6 up, 7 up-left, 8 up-right.
    				if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.Up)
       	         	drawKeyCircular(canvas,bmpMouse[6]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.Down)
    			   	drawKeyCircular(canvas,bmpMouse[3]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.Left)
     	         	drawKeyCircular(canvas,bmpMouse[1]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.Right)
     	         	drawKeyCircular(canvas,bmpMouse[2]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.UpLeft)
     	     		drawKeyCircular(canvas,bmpMouse[7]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.UpRight)
     	         	drawKeyCircular(canvas,bmpMouse[8]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.DownLeft)
     	     		drawKeyCircular(canvas,bmpMouse[4]);
    				else if(ArbGlobalGame.stateKey==ArbGlobalGame.StateKey.DownRight)
     	     		drawKeyCircular(canvas,bmpMouse[5]);
    				else drawKeyCircular(canvas,bmpMouse[0]);
    			}
    			canvas.drawBitmap(bmpKey[keyAID],null,rectKeyA,null);
  			    canvas.drawBitmap(bmpKey[keyBID],null,rectKeyB,null);
   		     } 
           }
  		  }
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame112",ex);}
	}
	
	/**
	 * Paints the info background strip into the shared buffer and lets the animation draw the info
	 * text over it.
	 */
	public void drawInfo()
	{
		if(ArbTypeGame.isInfoScore==false)
			return;
		
	  try
	  {
		  Canvas canvas=new Canvas(ArbGlobalGame.surface.bmpDraw);
		  
		  canvas.drawBitmap(bmpBackInfo,null,rectInfo,null);
		  ArbGlobalGame.animation.drawInfo(canvas);
		  
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame052",ex);}
	}
	
	/**
	 * Redraws the game frame only on the game page and only when the animation frame counter has
	 * moved since the last call, so repeated draw() calls in one frame do not repaint the scene.
	 */
	public void drawGame(Canvas canvas)
	{
      try
      {
    	  if(ArbGlobalGame.typePage!=ArbGlobalGame.TypePage.Game)
    		  return;
    	  
    	  if(indexAnimation==ArbGlobalGame.indexAnimation)
    		  return;
    	  
    	  try
    	  {
              indexAnimation=ArbGlobalGame.indexAnimation;
              ArbGlobalGame.animation.draw();  
              
    	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame051",ex);}
    	  
          // indexShowInfo counts the frames left for showing the info strip; each drawn frame uses
          // one, and clickKey or showMenuReplay refill it with ArbConstGame.countShowInfo.
          if(ArbGlobalGame.indexShowInfo>0)
          {
        	  try
        	  {
                  ArbGlobalGame.indexShowInfo--;
                  drawInfo();
        	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame050",ex);}
          }
          
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame043",ex);}
	}
	
	/**
	 * Updates the game frame inside the buffer, scales the buffer onto the whole canvas and then
	 * draws the keys on the canvas only, so the keys are never written into bmpDraw.
	 */
	public void drawFull(Canvas canvas)
	{
	  if(ArbGlobalGame.surface.bmpDraw==null)
		  return;
		
	 try
	 {
		 drawGame(canvas);
		
		 if(rectDraw==null)
		 {
			 rectDraw=new Rect(0,0,canvas.getWidth(),canvas.getHeight());
		 }
		
		 canvas.drawBitmap(ArbGlobalGame.surface.bmpDraw,null,rectDraw,null);
		 
		 drawKey(canvas);
		 
	 }catch(Exception ex){ArbGlobalGame.addError("EngineGame002",ex);}
	}

    /**
     * Clears the saved frame counter so the next drawGame(Canvas) repaints even when the animation
     * has not advanced, then draws at once.
     */
    public void drawGame()
    {
    	try
    	{
            indexAnimation=-1;    		
    		draw();
    	}catch(Exception ex){ArbGlobalGame.addError("EngineGame306",ex);}
    }
    
    /**
     * Fills black, lays the optional bmpPro over the whole canvas and then draws the company logo
     * centred: 720x1280 vertical gives w 654, h 365 at (33, 457), and horizontal uses half of each
     * side. The loop calls ArbGlobalGame.mag.draw() 49 times and adds a light-ray sprite at steps
     * 10 and 20; both sprites are loaded for this call and freed at its end.
     */
    private void drawLogo(Canvas canvas)
    {
      try
      {
    	canvas.drawColor(Color.BLACK);
    	
		Bitmap bmpRay=ArbGlobalGame.animation.getFileBmp("light_rays");
		Bitmap bmpLogoCompany=ArbGlobalGame.animation.getFileBmp("logo_company");
    	
    	if(bmpPro!=null)
        {
        	Rect rect=new Rect(0,0,canvas.getWidth(),canvas.getHeight());
            canvas.drawBitmap(bmpPro,null,rect,null);  
        }
    	
		int w,h,x,y;
		if(ArbTypeGame.screenType==ArbClassGame.ScreenType.Vertical){
	     w=(int)(canvas.getWidth()/1.1);
	     h=(int)(canvas.getHeight()/3.5);
		}else{
		 w=canvas.getWidth()/2;
		 h=canvas.getHeight()/2;
		}
	     x=(canvas.getWidth()-w)/2;
		 y=(canvas.getHeight()-h)/2;

		Rect rect=new Rect(x,y,x+w,y+h);
    	
        canvas.drawBitmap(bmpLogoCompany,null,rect,null);  
        
        // Ray positions are fractions of the logo rectangle: at step 10 a square a sixth of its
        // width, about a quarter in and a sixth down; at step 20 an eighth of its width near the
        // left edge, about five eighths down.
        for(int i=1;i<50;i++)
        {
        	if(i==10)
        	{
        		w=rect.width()/6; 
        		x=(int)(rect.left+rect.width()/3.8);
        		y=rect.top+rect.height()/6;  
        		
        		Rect rectOb=new Rect(x,y,x+w,y+w);
        		canvas.drawBitmap(bmpRay,null,rectOb,null);  
        	}
        	
        	if(i==20)
        	{
        		w=rect.width()/8; 
        		x=rect.left+rect.width()/20;
        		y=(int)(rect.top+rect.height()/1.6);  
        		
        		Rect rectOb=new Rect(x,y,x+w,y+w);
        		canvas.drawBitmap(bmpRay,null,rectOb,null);  
        	}
        	
        	ArbGlobalGame.mag.draw();
        }
        
        ArbGlobalGame.freeBitmap(bmpRay);  
        ArbGlobalGame.addMesDestroy("light_rays");
        
        ArbGlobalGame.freeBitmap(bmpLogoCompany);  
        ArbGlobalGame.addMesDestroy("logo_company");
        
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame306",ex);}   
    }
	
    /**
     * Marks the splash as shown, runs the logo sequence, covers the buffer with the splash
     * background, or with the game background when that is missing, and then starts the splash
     * animation with the wait frames.
     */
    public void drawSplash()
	{
	  if(ArbGlobalGame.surface.bmpDraw==null)
		  return;
    
      try
	  {
		ArbGlobalGame.isShowSplash=true;
		Canvas canvas=new Canvas(ArbGlobalGame.surface.bmpDraw); 
		 
		 drawLogo(canvas);
		 
		 if(bmpBackSplash!=null)
		 drawBackground(canvas,bmpBackSplash);
		 else drawBackground(canvas,bmpBackground);
		 
		 ArbGlobalGame.animation.drawImageRandom2(canvas,bmpSplash,bmpWait,bmpPro);
		 
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame010",ex);}
	}
	
    /**
     * Marks the splash as hidden and has the animation bring the game background in over the
     * splash.
     */
    public void hideSplash()
    {
  	  if(ArbGlobalGame.surface.bmpDraw==null)
	   return;
	
  	  try
  	  {
  		ArbGlobalGame.isHideSplash=true;
		Canvas canvas=new Canvas(ArbGlobalGame.surface.bmpDraw); 

		ArbGlobalGame.animation.drawImageLeft2(canvas,bmpBackground,2);
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame011",ex);}
    }
    
    /**
     * The only place here that switches pages; it turns the key overlay on for the game page only,
     * and entering the level page destroys a running game animation so its resources are gone
     * before the level grid loads.
     */
    public void setTypePage(ArbGlobalGame.TypePage typePage)
    {
    	try
    	{
    		ArbGlobalGame.typePage=typePage;
   
    		if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Game)
    			ArbGlobalGame.isKeyboard=true;
    		else ArbGlobalGame.isKeyboard=false;
    		
    		if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Level)
        	{
        		if(ArbGlobalGame.animation.isStartMath==true)
        			ArbGlobalGame.animation.destroy();  
        	}
    		
    	}catch(Exception ex){ArbGlobalGame.addError("EngineGame076",ex);}
    }
    
    /**
     * Opens the level selection for one group of levels: 0 marks the game form, a different group
     * restarts at page 0, progress is loaded, the pages are laid out and page 0 is drawn. The page
     * type is set last, so upClick routes taps to rectLevel only after it has been built.
     */
    public void showLevel(final int levelID)
	{
	  try
	  {
		ArbGlobalGame.isStartBannerAds=false;
		
	    ArbGlobalGame.isKeyButton=false;
  		indexButtonKey=-1;
  	    countButtonKey=1;
  	    
  	    ArbGlobalGame.isGameForm=false;
  	   
  	    if(levelID==0)
  	    ArbGlobalGame.isGameForm=true;
  	    
  	    if(ArbGlobalGame.levelID!=levelID)
  	      ArbGlobalGame.indexPageLevel=0;
  	    
  	    ArbGlobalGame.levelID=levelID;
  	    
        destroyMenu();
        reloadLevel();
        
        startLevel();
        drawLevel(0);
        
        setTypePage(ArbGlobalGame.TypePage.Level);
        
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame042",ex);}
	}	

    /**
     * Drops the call instead of waiting when one is already running, since worker threads call
     * draw() after each step.
     */
    public void draw()
	{
      if(isEnableDraw==false)
		  	return;
       isEnableDraw=false;
 
      Canvas canvas = null;
	  try
	  {
	   try
	   {
  		// Returning inside the try still runs both finally blocks, so the flag is restored and a
  		// locked canvas is posted.
  		if(ArbGlobalGame.holder==null) return;
	  	canvas = ArbGlobalGame.holder.lockCanvas();
	 	 
	 	synchronized (ArbGlobalGame.holder) 
	 	{ 
			if(canvas==null) return;
		    
			  	  	// The first frame builds buffers and layout; after a settings change only the
			  	  	// pad is rebuilt, because big-key or move-key options change its geometry.
			  	  	if(ArbGlobalGame.isStartDraw==true) 
			  	  	{
                        startMath(canvas);
			  	  		startMathKey(canvas);
			  	  	    drawBackground(canvas,bmpBackground);
    	  	  		}
			  	  	else if(ArbGlobalGame.isReloadSetting==true) 
			  	  	{
			  	  		ArbGlobalGame.isReloadSetting=false;
			  	  	    startMathKey(canvas);
			  	  	}
			  
			 drawFull(canvas);
        }
	   }
	   finally 
	   {
     	 // A canvas is posted only if lockCanvas returned one; posting without a lock would throw.
     	 if(canvas!=null) ArbGlobalGame.holder.unlockCanvasAndPost(canvas);
       }
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame341",ex);}
	  finally
	  {
        isEnableDraw=true;
	  }
   }    

	/**
	 * With sound off the sample is reported finished at once so anything waiting on its id
	 * continues. In queue mode an idle player starts the sample and a busy one stores it in the
	 * first free slot for completionMedia; otherwise the sample plays at once and replaces the
	 * current one. The method is synchronized, so sound threads queue one at a time.
	 */
	private synchronized void playSample(int res,int id)
	{
 	  try
	  {
		  if(ArbSettingGame.isPlaySound==false)
		  {
			  ArbGlobalGame.animation.completionMedia(id);
			  return;
		  }
		  
		  if(ArbTypeGame.isSoundArray==true)  
		  {
  		   if(isCompletionMedia==true)
  		   {
  			  isCompletionMedia=false;
  			  playMedia(res,id);
  		   } 
  		   else
  		   {
  			  // queue the sound in the first free slot
  			  int j=0;
  			  while(soundCompletion[j].resid!=-1){
  	  		  j++;}   
  		   
  			  soundCompletion[j].resid=res;
  			  soundCompletion[j].id=id;
  		   }
  		  }
		  else playMedia(res,id); 
		  
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame127",ex);}
	}

	/**
	 * Marks the player busy and records the id before starting, so completionMedia later reports
	 * this sample; reset is needed before setDataSource on a used player, and the descriptor is
	 * closed once prepare has read it.
	 */
	private void playMedia(int res,int id)
	{
  	  AssetFileDescriptor afd=null;
  	  try
  	  {
  		  isCompletionMedia=false;	  
  		  currentMedia=id;
  		  
  		  afd =ArbGlobalGame.act.getResources().openRawResourceFd(res);
  		  
  		  mediaPlayer.reset();    
  	  	  mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
	 	  mediaPlayer.prepare();
	 	  mediaPlayer.start();
  	  }
	  // A sample that cannot play counts as finished, so its id is reported and the queue moves on.
	  catch (Exception e){ArbGlobalGame.addError("EngineGame343",e);completionMedia();}
	  finally{try{if(afd!=null) afd.close();}catch(Exception e){}}
	}
    
    /**
     * Stops the effects player only when sound is on.
     */
    public void resetSound()
    {
  	  if(ArbSettingGame.isPlaySound==false)
  		  return;
  	  
  	  try
  	  {
         mediaPlayer.reset();
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame004",ex);}
    } 
    
    /**
     * Loads a raw resource into the music player and loops it; the call does nothing when
     * background music is off, and the descriptor is closed whether or not playback starts.
     */
    public void playSampleMusic(int res)
	{
  	  if(ArbSettingGame.isBackgroundMusic==false)
  		  return;
  	  
  	  AssetFileDescriptor afd =ArbGlobalGame.act.getResources().openRawResourceFd(res);
	  try
	  {
  		  mediaMusic.reset();    
  		  mediaMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
 	 	  mediaMusic.prepare();
 	 	  mediaMusic.setLooping(true);
 	 	  mediaMusic.start();
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame005",ex);}
	  finally{try{afd.close();}catch(Exception ex){ArbGlobalGame.addError("EngineGame005",ex);}}
	}
    
    /**
     * Plays a sample with id -1, for effects no caller waits on.
     */
    public void playSound(int res) 
    {
    	playSound(res,-1);
    }
    /**
     * Plays on a new thread when ArbTypeGame.isThreadSound is set, or else posts the work to the
     * UI thread; in both cases the caller returns before the sample starts.
     */
    public void playSound(final int res,final int id)
	{
  	  if(ArbTypeGame.isThreadSound==true)
  	  {
  		  Thread thread = new Thread(){
  	        @Override
  	        public void run() {
  	      	    try
  	            {
  	      	      playSample(res,id);
  	            }catch(Exception ex){ArbGlobalGame.addError("EngineGame089",ex);}
  	    	 }
   		   };thread.start();
   	   } 
  	  else
  	  {
		 try
		 {      		   
  		   ArbGlobalGame.act.runOnUiThread(new Runnable() {
 		        public void run() {
 		         
 		        	playSample(res,id);
 		        	
 	 		 }});
		 }catch(Exception ex){ArbGlobalGame.addError("EngineGame006",ex);}  
    	 }
	}
    
    /**
     * Starts a new looping track on the UI thread; nothing happens when background music is off.
     */
    public void playMusic(final int res)
	{
  	  if(ArbSettingGame.isBackgroundMusic==false)
  		  return;
  	  
  	  try
  	  {
  		  ArbGlobalGame.act.runOnUiThread(new Runnable() {
		        public void run() {
		         
		        	playSampleMusic(res);
		        	
		 }});
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame007",ex);}
	}
    
    /**
     * Resumes the track already loaded into the music player.
     */
    public void playMusic()
  	{
  	  if(ArbSettingGame.isBackgroundMusic==false)
  		  return;
  	  
  	  try
  	  {
  	     mediaMusic.start();
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame008",ex);}
  	}
    
    public void pauseMusic()
  	{
  	  if(ArbSettingGame.isBackgroundMusic==false)
  		  return;
  	  
  	  try
  	  {
  	    mediaMusic.pause();
  	     
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame009",ex);}
  	}   
    
	/**
	 * Music resumes only if the game was not paused through pause(), which sets isPause.
	 */
	public void onResume()
	{
		if(ArbGlobalGame.isPause==false)
		  playMusic(); 
	}
	
	/**
	 * Stops the level score timer when the app pauses during play; other pages have no timer.
	 */
	public void onPause()
	{
	  if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Game)
	  {
		ArbGlobalGame.animation.stopScoreLevel();  
	  }
	}
	
    /**
     * Marks the game paused, so onResume leaves the music off, and pauses the music now.
     */
    public void pause()
    {
    	ArbGlobalGame.isPause=true;
    	pauseMusic();
    }
    
    /**
     * Stretches a bitmap over the whole canvas; a null bitmap leaves the canvas as it is.
     */
    public void drawBackground(Canvas canvas,Bitmap bmp)
    {
      try
      {
    	if(bmp!=null)
        {
    		Rect rect=new Rect(0,0,canvas.getWidth(),canvas.getHeight());
            canvas.drawBitmap(bmp,null,rect,null);  
        }   
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame307",ex);}   
    }
   
    /**
     * Counts plays up to 100 and asks for a rating once: the counter is stored as n + 1 first, and
     * when n was 3, the fourth counted play, the dialog opens on the UI thread and the counter is
     * set to 1000, which stops both the counting and the dialog.
     */
    public void ratingGame()
    {
    	final int n=ArbSettingGame.getRating();
        
    	if(n<100)
        ArbSettingGame.setRating(n+1);
    	
        if(n==3)
        {
        	ArbGlobalGame.act.runOnUiThread(new Runnable() {
	 		        public void run() 
	 		        {
        		    	
				    try
                    {
        		    	new ArbRating(ArbGlobalGame.act);
        		    	ArbSettingGame.setRating(1000);
        					
        				}catch(Exception exOb){}
		    }});
                 
        }
    }

    /**
     * Switches to the part page before building it and frees the menu sprites, then lays out and
     * reveals the parts on a worker thread with touch and auto drawing blocked until its finally
     * block. Nothing is drawn when the buffer is missing.
     */
    public void showParts() {
        setTypePage(ArbGlobalGame.TypePage.Part);
        if (ArbGlobalGame.surface.bmpDraw == null) return;
        destroyMenu();
        new Thread() {
            public void run() {
                try {
                    int col, row, part, x, y, h, w;
                    double ct, cl;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;

                    bmpBackPart = ArbGlobalGame.animation.getFileBmp("back_part");
                    bmpParts = new Bitmap[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    ArbGlobalGame.animation.getFileBitmap("parts", bmpParts, ArbTypeGame.partRow, ArbTypeGame.partCol);

                    rectParts = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    rectPartsTitle = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    rectPartsText = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];

                    textParts = new ArbClassGame.TTextParts[ArbTypeGame.partRow * ArbTypeGame.partCol];

                    // Square cells one more than the row count high, with gaps computed in
                    // integers: 1280x720 with 2 rows and 3 columns gives h 240, cl 140 and ct 80,
                    // so the first row is at y 80 and x 140, 520, 900 and the second row at y 400.
                    h = rectMain.height() / (ArbTypeGame.partRow + 1);
                    w = h;

                    cl = (rectMain.width() - ArbTypeGame.partCol * w) / (ArbTypeGame.partCol + 1);
                    ct = (rectMain.height() - ArbTypeGame.partRow * h) / (ArbTypeGame.partRow + 1);

                    y = rectMain.top;
                    part = 0;
                    for (row = 0; row < ArbTypeGame.partRow; row++) {
                        x = rectMain.left + (int) cl;
                        y = y + (int) ct;
                        for (col = 0; col < ArbTypeGame.partCol; col++) {
                            rectParts[part] = new Rect(x, y, x + h, y + w);

                            // Each cell has a title strip below it a third of the gap tall, 26 px
                            // in the example, and a text strip of the same height below the title,
                            // shrunk by a tenth in width and an eleventh in height.
                            rectPartsTitle[part] = new Rect(rectParts[part].left, rectParts[part].bottom,
                                    rectParts[part].right, (int) (rectParts[part].bottom + ct / 3));
                            rectPartsText[part] = new Rect(rectPartsTitle[part]);
                            rectPartsText[part].top += rectPartsTitle[part].height();
                            rectPartsText[part].bottom += rectPartsTitle[part].height();
                            ArbGlobalGame.animation.inflateRect(rectPartsText[part], rectPartsText[part].width() / -10, rectPartsText[part].height() / -11);

                            reloadTitleParts(part);
                            reloadTextParts(part);

                            x = x + (int) cl + w;
                            part++;
                        }
                        y = y + h;
                    }

                    // Background is laid once on the buffer and each revealed part is drawn over
                    // it, with draw() after every part so the reveal shows step by step.
                    Canvas cn = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    drawBackground(cn, bmpBackground);
                    part = rectParts.length;
                    boolean[] isDraw = new boolean[part];
                    for (int i = 0; i < part; i++) isDraw[i] = false;
                    int index, no = 0;
                    boolean isOk = true;
                    // reveal the parts one by one in random order, giving up after 100 tries
                    while (isOk) {
                        isOk = false;
                        index = random.nextInt(part);
                        if (!isDraw[index]) {
                            drawParts(cn, bmpParts[index], rectParts[index], textParts[index], rectPartsTitle[index], rectPartsText[index]);
                            isDraw[index] = true;
                            draw();
                            ArbGlobal.sleepThread(50);
                        }
                        for (int i = 0; i < part; i++) if (!isDraw[i]) isOk = true;
                        no++;
                        if (no > 100) isOk = false;
                    }
                } catch (Exception e) {
                    ArbGlobalGame.addError("EngineGame101", e);
                } finally {
                    draw();
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                }
            }
        }.start();
    }

    /**
     * Draws the shared part frame, the part picture over it, the title, and the text only when it
     * is not empty.
     */
    public void drawParts(Canvas cn, Bitmap bmp, Rect rect, ArbClassGame.TTextParts text, Rect rectTitle, Rect rectText) {
        try {
            cn.drawBitmap(bmpBackPart, null, rect, null);
            cn.drawBitmap(bmp, null, rect, null);
            ArbGlobalGame.animation.drawText(cn, rectTitle, text.Title, 1);
            if (!text.Text.equals(""))
                ArbGlobalGame.animation.drawText(cn, rectText, text.Text, 1);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame307", e);
        }
    }

    /**
     * Creates the holder on first use and sets the title to empty.
     */
    public void reloadTitleParts(int index) {
        if (textParts[index] == null) textParts[index] = new ArbClassGame.TTextParts();
        textParts[index].Title = "";
    }

    /**
     * Creates the holder on first use and sets the text to empty, which makes drawParts skip the
     * text line.
     */
    public void reloadTextParts(int index) {
        if (textParts[index] == null) textParts[index] = new ArbClassGame.TTextParts();
        textParts[index].Text = "";
    }

    /**
     * Draws the selection frame over a copy of the button rectangle shrunk by a ninth of its size,
     * leaving the button rectangle itself unchanged.
     */
    public void drawSelectKey(Canvas cn, Rect r) {
        Rect rn = new Rect(r);
        ArbGlobalGame.animation.inflateRect(rn, rn.width() / -9, rn.height() / -9);
        cn.drawBitmap(bmpSelectKey, null, rn, null);
    }

    /**
     * Redraws the whole menu on a worker thread with the key highlight, then runs the action for
     * index. Each action can flash its pressed frame for 100 ms first. The s string collects step
     * markers and is logged with any exception to show which step failed.
     */
    public void drawMenu(final int index) {
        if (isDrawMenu) return;
        if (ArbGlobalGame.surface.bmpDraw == null) return;
        if (bmpLogo == null) return;
        isDrawMenu = true;
        new Thread() {
            public void run() {
                String s = null;
                try {
                    s = "00_0D";
                    ArbGlobalGame.isAutoDraw = false;
                    Canvas cn = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    s += "_0E";
                    if (bmpLogo == null) s += "_***************";
                    if (rectLogoMenu == null) s += "_-----//////////";
                    cn.drawBitmap(bmpLogo, null, rectLogoMenu, null);
                    s += "_0F";
                    cn.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
                    // Highlight positions follow the visible buttons, so the options, store and
                    // exit positions move down by one when the second play button exists.
                    if (indexButtonKey == 0) drawSelectKey(cn, rectPlayMenu);
                    s += "_0G";
                    if (ArbTypeGame.isMenuPlay2) {
                        cn.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
                        if (indexButtonKey == 1) drawSelectKey(cn, rectPlay2Menu);
                    }
                    s += "_0H";
                    cn.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
                    if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1 ||
                            ArbTypeGame.isMenuPlay2 && indexButtonKey == 2) drawSelectKey(cn, rectOptionMenu);
                    s += "_00";
                    cn.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
                    if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 3))
                        drawSelectKey(cn, rectStoreMenu);
                    s += "_01";
                    // Exit is drawn only when its bottom is above the canvas bottom, so an exit
                    // rectangle laid out past the screen leaves nothing half drawn.
                    if (rectExitMenu.bottom < cn.getHeight()) {
                        cn.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
                        if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3
                                || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 4))
                            drawSelectKey(cn, rectExitMenu);
                    }

                    s += "_01";
                    if (rectShareMenu != null)
                        cn.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);

                    s += "_02";
                    // Play also counts a play for ratingGame, and so does the second play button
                    // below.
                    if (index == playID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[butPlayPressedID], null, rectPlayMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuPlay();
                        ratingGame();
                    }
                    s += "_03";
                    if (index == play2ID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[butPlay2PressedID], null, rectPlay2Menu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        // Second play opens the level selection for group 1, or starts level 1 of
                        // it directly when that group has no selection page.
                        if (ArbTypeGame.isLevel2) showLevel(1);
                        else {
                            ArbGlobalGame.levelID = 1;
                            setStartLevel(1, true);
                        }
                        ratingGame();
                    }
                    s += "_04";
                    if (index == optionID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[butOptionPressedID], null, rectOptionMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuOption();
                    }
                    s += "_05";
                    if (index == storeID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[butStorePressedID], null, rectStoreMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.showStore();
                    }
                    if (index == shareID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpShareMenu[1], null, rectShareMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.shareApp();
                    }
                    s += "_06";
                    if (index == exitID) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[butExitPressedID], null, rectExitMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.closeGames();
                        return;
                    }
                    s += "_07";
                    ArbGlobalGame.isAutoDraw = true;
                } catch (Exception e) {
                    ArbGlobalGame.addMes(s);
                    ArbGlobalGame.addError("EngineGame086", e);
                }
                isDrawMenu = false;
            }
        }.start();
    }

    /**
     * Copies the stored key codes into the working fields, clears any row selection and draws the
     * options page; edits stay in the working fields until clickBackOption saves them.
     */
    public void clickMenuOption() {
        try {
            ArbGlobalGame.act.setViewAds(false);
            joystickLeft = ArbSettingGame.joystickLeft;
            joystickRight = ArbSettingGame.joystickRight;
            joystickTop = ArbSettingGame.joystickTop;
            joystickBottom = ArbSettingGame.joystickBottom;
            joystickA = ArbSettingGame.joystickA;
            joystickB = ArbSettingGame.joystickB;
            joystickBack = ArbSettingGame.joystickBack;
            indexJoystick = -1;
            ArbGlobalGame.typePage = ArbGlobalGame.TypePage.Option;
            drawOptions();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame308", e);
        }
    }

    /**
     * Opens the part page when the game has parts, otherwise the first group of levels.
     */
    public void clickMenuPlay() {
        try {
            ArbGlobalGame.isStartBannerAds = false;
            if (ArbTypeGame.isPartGames) showParts();
            else setLevel1();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame309", e);
        }
    }

    /**
     * Scans the current page's cells from the last one back to the last unlocked level and starts
     * it; with image levels the scan stops at the last cell. With 20 cells and levels 0 to 4
     * unlocked, i is 4 and level 5 starts. Page offsets are not added here.
     */
    public void clickLastLevel() {
        int i;
        try {
            for (i = rectLevel.length - 1; i >= 0; i--) {
                if (!infoLevel[i].isLock || ArbTypeGame.isImageLevel) break;
            }
            if (i < 0) return;
            soundClick();
            setStartLevel(i + 1, true);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame310", e);
        }
    }

    /**
     * Opens level group 0 through its selection page when ArbTypeGame.isLevel1 is set, otherwise
     * frees the menu and starts level 0 directly.
     */
    public void setLevel1()
    {
        try
        {
            if (ArbTypeGame.isLevel1)
            {
                showLevel(0);
            }
            else
            {
                destroyMenu();
                ArbGlobalGame.levelID = 0;
                setStartLevel(0, true);
            }
        }
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame311",err);
        }
    }

	public void startPlay()
	{
        try
        {
            // Background music is looked up by resource name, and only an id above 0 is treated as
            // found.
            int musicRes = ArbFile.getRawID(ArbGlobalGame.act, ArbTypeGame.musicBack);
            if (musicRes>0)
            {
                playSampleMusic(musicRes);
            }
        }
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame312",err);
        }

	}
	public void musicBack()
	{
		startPlay();
    }


	//////////////////////////////////////////////////////////////////
	// Level
	//////////////////////////////////////////////////////////////////

    public void setStartLevel(int id, boolean isNew)
	{
		try
        {
            // Frees the level page bitmaps and switches to the game page before loading, keeping
            // auto drawing off while the animation sets up the level; one frame is drawn, then
            // auto drawing and music start. The background is set here unless the level is loaded
            // on its own thread.
            destroyLevel();
            setTypePage(ArbGlobalGame.TypePage.Game);
            ArbGlobalGame.isAutoDraw=false;
			ArbGlobalGame.animation.setLevel(id, isNew);

			if (!ArbTypeGame.isLevelThread)
            {
                ArbGlobalGame.animation.setLevelBackground(id);
            }
			draw();
            ArbGlobalGame.isAutoDraw=true;
            startPlay();
        }
		catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame013",err);
        }
	}

	public boolean doubleClose()
	{
        // Back presses are ignored while a page is being animated, which is when auto drawing is
        // off or touches are blocked.
        if (!ArbGlobalGame.isAutoDraw)
        {
            return false;
        }

		if (ArbGlobalGame.isStopTouch)
        {
            return false;
        }
		try
        {
			// Back goes up one page: play pauses, parts and level selection return to the parts or
			// the menu, options save and return, and the menu closes the game; the method always
			// returns false.
			if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game)
            {
                ArbGlobalGame.animation.pauseScoreLevel();
            }
			else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part)
            {
                ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
				showMenu(true);
            }
			else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level && ArbTypeGame.isPartGames)
            {
                ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
				showParts();
            }
			else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level && !ArbTypeGame.isPartGames)
            {
                ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
				showMenu(true);
            }
			else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option)
            {
                clickBackOption();
            }
			else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu)
            {
                ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
                ArbGlobalGame.act.closeGames();
			}

		}
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame014",err);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////
	// Option
	//////////////////////////////////////////////////////////////////


	private void clickBackOption()
	{
		// Saves the edited key codes and then persists all settings before returning to the menu.
		ArbGlobalGame.addMes("clickBackOption");
		saveSeting();
        saveSetingGame();
		ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
		showMenu(true);
    }

	private void saveSeting()
	{
		// Copies the working key codes back into ArbSettingGame; nothing is stored until
		// saveSetingGame runs.
		try
        {
            ArbSettingGame.joystickLeft=joystickLeft;
            ArbSettingGame.joystickRight=joystickRight;
            ArbSettingGame.joystickTop=joystickTop;
            ArbSettingGame.joystickBottom=joystickBottom;
            ArbSettingGame.joystickA=joystickA;
            ArbSettingGame.joystickB=joystickB;
            ArbSettingGame.joystickBack=joystickBack;
        }		
		catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame312",err);
        }
    }

	//////////////////////////////////////////////////////////////////
	// Share Bmp
	//////////////////////////////////////////////////////////////////

	private void reloadSizeShare(Canvas cas)
	{
		// Share button is a square at the bottom-left corner, a tenth of the logo width on each
		// side; a 560 px logo gives 56 px. rectLogoMenu must already be laid out.
		try
        {
            rectShareMenu=new Rect(rectLogoMenu);
            rectShareMenu.left=0;
            rectShareMenu.right=rectLogoMenu.width()/10;
            rectShareMenu.bottom=cas.getHeight();
            rectShareMenu.top=rectShareMenu.bottom-rectShareMenu.width();
            if (bmpShareMenu[0]!=null)
            {
                cas.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
            }
            ArbGlobalGame.addMes("rectShareMenu=OK");
        }		
		catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame054",err);
        }
    }
	//////////////////////////////////////////////////////////////////
	// Menu
	//////////////////////////////////////////////////////////////////

	public void showMenu(boolean isShowAds)
	{
		try
		{
			if (ArbGlobalGame.surface.bmpDraw==null)
            {
                return;
            }
            // Resets key navigation to no highlight with 4 or 5 buttons, frees splash and level
            // bitmaps and reloads the menu sprites before switching page. With isShowAds the
            // layout runs on a worker thread through showMenuAuto, otherwise on the caller's
            // thread.
            ArbGlobalGame.isKeyButton=false;
            ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
			indexButtonKey=-1;
            countButtonKey=4;
            if (ArbTypeGame.isMenuPlay2)
            {
                countButtonKey++;
            }
			destroySplash();
            destroyLevel();
            reloadImageMenu();
			setTypePage(ArbGlobalGame.TypePage.Menu);
			if (isShowAds)
			{
				showMenuAuto();
			}
			else if (ArbTypeGame.screenType==ArbClassGame.ScreenType.Horizontal)
            {
                showMenuHorizontal();
            }
			else
            {
                showMenuVertical();
            }
            ArbGlobalGame.isScroulLevel=false;
		}
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame097",err);
        }
	}

	public void showMenuAuto()
	{
		// Lays out the menu with touches and auto drawing blocked, then turns on hardware-key
		// navigation and hides ads once the buttons exist.
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
                try
                {
                    ArbGlobalGame.isStopTouch=true;
                    ArbGlobalGame.isAutoDraw=false;
                    if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal)
                    {
                        showMenuHorizontal();
                    }
                    else
                    {
                        showMenuVertical();
                    }
                    ArbGlobalGame.isAutoDraw=true;
                    ArbGlobalGame.isStopTouch=false;
                    ArbGlobalGame.isKeyButton=true;
                    ArbGlobalGame.act.setViewAds(false);

                }
                catch (Exception err)
                {
                    ArbGlobalGame.addError("EngineGame061",err);
                }
            }
		};
		mThread.start();
	}


	public void showMenuHorizontal()
	{
		Canvas cas;

        try {
            // Horizontal menu: logo on the left half and buttons on the right, each drawn with
            // draw() and a short pause so they appear one by one. At 1280x720 halfW is 640, cutV
            // is 65, mTop is 655 and the logo sits at (65, 65, 640, 655).
            cas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            int halfW = cas.getWidth() / 2;
            int cutH = cas.getHeight();
            int cutV = cutH / 11;
            int mTop = cas.getHeight() - cutV;

            rectLogoMenu = new Rect(cutV, cutV, halfW, mTop);
            Rect rectLogoOrg = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());

            Rect rectTypeGamesView = new Rect(rectLogoMenu);
            // With game types the bottom fifth of the logo area becomes the type strip: 590 / 5 =
            // 118, so the logo ends at 537 and the strip spans 537 to 655, split into equal cells.
            if (ArbTypeGame.counTypeGames!=0)
            {
                int hCutV = rectLogoMenu.height() / 5;
                rectLogoMenu.bottom-=hCutV;

                rectTypeGamesView.top = rectLogoMenu.bottom;
                rectTypeGamesView.bottom = rectTypeGamesView.top + hCutV;

                int szW=rectTypeGamesView.width() / ArbTypeGame.counTypeGames;
                int left=rectTypeGamesView.left;
                for (int i = 0; i < ArbTypeGame.counTypeGames; i++)
                {
                    rectTypeGames[i]=new Rect(rectTypeGamesView);
                    rectTypeGames[i].left=left;
                    left+=szW;
                    rectTypeGames[i].right=left;
                }
            }


            if (ArbTypeGame.isAnimLogo)
            {
                // Logo slides down from mTop pixels above its place, redrawing on the first step
                // and on each multiple of 35 with 10 ms pauses.
                for (int i = mTop; i >= 0; i--)
                {
                    if (i + 1 == mTop || i % 35 == 0)
                    {
                        drawBackground(cas, bmpBackground);
                        Rect mRect = new Rect(rectLogoMenu);
                        mRect.top -= i;
                        mRect.bottom -= i;
                        cas.drawBitmap(bmpLogo, rectLogoOrg, mRect, null);
                        draw();
                        ArbGlobal.sleepThread(10);
                    }
                }
            }
            else
            {
                drawBackground(cas, bmpBackground);
                cas.drawBitmap(bmpLogo, rectLogoOrg, rectLogoMenu, null);
                draw();
            }
            ArbGlobal.sleepThread(75);

            if (ArbTypeGame.counTypeGames!=0)
            {
                cas.drawBitmap(bmpTypeGames,null, rectTypeGamesView,null);
                draw();
                ArbGlobal.sleepThread(75);
            }
            reloadSizeShare(cas);

            // Button unit is the height divided by 11, 13 with the second play button, 2 less
            // without the store; at 720 px and 11 the unit is 65, each button is 130 tall and
            // buttons are 156 apart, so play spans (705, 65, 1215, 195).
            int squareType=11;
            if (ArbTypeGame.isMenuPlay2)
            {
                squareType=13;
            }
            if (!ArbTypeGame.isShowMenuStore)
            {
                squareType=squareType-2;
            }
            cutV = cutH / squareType;

            cutH = cutV * 2;
            rectPlayMenu = new Rect(halfW + cutV, cutV, halfW * 2 - cutV, cutV + cutH);

            cas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectPlayMenu, Color.GREEN);
            }
            draw();
            ArbGlobal.sleepThread(75);

            if (ArbTypeGame.isMenuPlay2)
            {
                rectPlay2Menu = new Rect(rectPlayMenu);

                rectPlay2Menu.top += cutH + (cutH / 5);
                rectPlay2Menu.bottom += cutH + (cutH / 5);
                cas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
                if (ArbDeveloper.isDraw)
                {
                    drawColor(cas, rectPlay2Menu, Color.RED);
                }
                draw();
                ArbGlobal.sleepThread(75);

                rectOptionMenu = new Rect(rectPlay2Menu);
            }
            else
            {
                rectOptionMenu = new Rect(rectPlayMenu);
            }

            rectOptionMenu.top += cutH + (cutH / 5);
            rectOptionMenu.bottom += cutH + (cutH / 5);
            cas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectOptionMenu, Color.BLUE);
            }
            draw();
            ArbGlobal.sleepThread(75);

            rectStoreMenu = new Rect(rectOptionMenu);
            if (ArbTypeGame.isShowMenuStore)
            {
                rectStoreMenu.top += cutH + (cutH / 5);
                rectStoreMenu.bottom += cutH + (cutH / 5);

                cas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
                if (ArbDeveloper.isDraw)
                {
                    drawColor(cas, rectStoreMenu, Color.GREEN);
                }
                draw();
                ArbGlobal.sleepThread(75);
            }
            else
            {
                // Hidden store collapses to zero height at the top of the options button, so exit
                // lands one step below options.
                rectStoreMenu.bottom = rectStoreMenu.top;
            }

            // Exit takes the options button height rather than the copied store rectangle height.
            rectExitMenu = new Rect(rectStoreMenu);
            rectExitMenu.top += cutH + (cutH / 5);
            rectExitMenu.bottom = rectExitMenu.top + rectOptionMenu.height();

            cas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectExitMenu, Color.RED);
            }
            draw();
            ArbGlobal.sleepThread(75);

            afterShowMenu();
        }
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame105",err);
        }
    }

	public void showMenuVertical()
	{
		Canvas cas;

		try
        {
            // Vertical menu: logo on top, then an optional type strip, then buttons down the
            // screen. The row height divides the height by 10, +2 with the second play button, +1
            // with game types and -2 without the store. At 720x1280 with 10 rows, cutV is 72, cutH
            // 128 and the logo spans (14, 14, 706, 448).
            cas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            int squareType=10;
            if (ArbTypeGame.isMenuPlay2)
            {
                squareType=12;
            }
            if (ArbTypeGame.counTypeGames!=0)
            {
                squareType++;
            }
            if (!ArbTypeGame.isShowMenuStore)
            {
                squareType=squareType-2;
            }
            int cutV = cas.getWidth() / 10;
            int cutH = cas.getHeight()/squareType;

            int scale = cutV / 5;
            rectLogoMenu = new Rect(scale, scale, cas.getWidth() - scale, (int) (cutH * 3.5));
            Rect rectLogoOrg = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());

            if (ArbTypeGame.isAnimLogo)
            {
                // Logo slides down from cutH - scale pixels above its place, redrawing on the
                // first step and every 20 pixels.
                int mTop = cutH-scale;
                for (int i = mTop; i >= 0; i--)
                {
                    if (i + 1 == mTop || i % 20 == 0)
                    {
                        drawBackground(cas, bmpBackground);
                        Rect mRect = new Rect(rectLogoMenu);
                        mRect.top -= i;
                        mRect.bottom -= i;
                        cas.drawBitmap(bmpLogo, rectLogoOrg, mRect, null);
                        draw();
                        ArbGlobal.sleepThread(10);
                    }
                }
            }
            else
            {
                drawBackground(cas, bmpBackground);
                cas.drawBitmap(bmpLogo, rectLogoOrg, rectLogoMenu, null);
                draw();
            }
            ArbGlobal.sleepThread(75);

            reloadSizeShare(cas);


            // Content starts four rows down, at 512 in the example; play then spans (72, 512, 648,
            // 640) and each later button is 128 + 42 = 170 lower.
            int startSize = cutH * 4;


            if (ArbTypeGame.counTypeGames!=0)
            {
                Rect rectTypeGamesView = new Rect(cutV, startSize, cutV * 9, startSize + cutH);
                cas.drawBitmap(bmpTypeGames,null, rectTypeGamesView,null);
                int szW=rectTypeGamesView.width() / ArbTypeGame.counTypeGames;
                int left=rectTypeGamesView.left;
                for (int i = 0; i < ArbTypeGame.counTypeGames; i++)
                {
                    rectTypeGames[i]=new Rect(rectTypeGamesView);
                    rectTypeGames[i].left=left;
                    left+=szW;
                    rectTypeGames[i].right=left;
                }
                draw();
                ArbGlobal.sleepThread(75);

                startSize += cutH+(cutH / 3);
            }

            rectPlayMenu = new Rect(cutV, startSize, cutV * 9, startSize + cutH);
            cas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectPlayMenu, Color.GREEN);
            }
            draw();
            ArbGlobal.sleepThread(75);

            if (ArbTypeGame.isMenuPlay2)
            {
                rectPlay2Menu = new Rect(rectPlayMenu);

                rectPlay2Menu.top += cutH + (cutH / 3);
                rectPlay2Menu.bottom += cutH + (cutH / 3);
                cas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
                if (ArbDeveloper.isDraw)
                {
                    drawColor(cas, rectPlay2Menu, Color.BLUE);
                }
                draw();
                ArbGlobal.sleepThread(75);

                rectOptionMenu = new Rect(rectPlay2Menu);
            }
            else
            {
                rectOptionMenu = new Rect(rectPlayMenu);
            }

            rectOptionMenu.top += cutH + (cutH / 3);
            rectOptionMenu.bottom += cutH + (cutH / 3);
            cas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectOptionMenu, Color.RED);
            }
            draw();
            ArbGlobal.sleepThread(75);

            rectStoreMenu = new Rect(rectOptionMenu);
            if (ArbTypeGame.isShowMenuStore)
            {
                rectStoreMenu.top += cutH + (cutH / 3);
                rectStoreMenu.bottom += cutH + (cutH / 3);

                cas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
                if (ArbDeveloper.isDraw)
                {
                    drawColor(cas, rectStoreMenu, Color.BLUE);
                }
                draw();
                ArbGlobal.sleepThread(75);
            }
            else
            {
                rectStoreMenu.bottom = rectStoreMenu.top;
            }

            rectExitMenu = new Rect(rectStoreMenu);
            rectExitMenu.top += cutH + (cutH / 3);
            rectExitMenu.bottom = rectExitMenu.top + rectOptionMenu.height();

            cas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
            if (ArbDeveloper.isDraw)
            {
                drawColor(cas, rectExitMenu, Color.GREEN);
            }
            draw();
            ArbGlobal.sleepThread(75);

            afterShowMenu();
        }
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame015",err);
        }
    }

    /**
     * Measures the largest font size on the buffer after the first menu layout only.
     */
    private void afterShowMenu()
    {
        if (isStartMaxSizeFont)
        {
            isStartMaxSizeFont=false;
            Canvas cas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            ArbGlobalGame.animation.reloadMaxSizeFont(cas);
        }
    }
	//////////////////////////////////////////////////////////////////
	// Level
	//////////////////////////////////////////////////////////////////

	public void startLevel()
	{
		// Allocates the cell and page-button arrays before the layout methods fill them; rectLevel
		// holds only one page of cells.
		try
		{
			rectLevel=new Rect[ArbGlobalGame.levelCountPage()];
			rectLevelButton=new Rect[ArbTypeGame.pageCountlevel];
			if (ArbTypeGame.screenType==ArbClassGame.ScreenType.Horizontal)
			{
				startLevelHorizontal();
			}
			else
			{
				startLevelVertical();
			}
		}
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame314",err);
        }
    }

	public void drawLevel(float shiftScroll)
	{
		// shiftScroll is a horizontal pixel offset into the page strip used while a swipe is
		// animated; 0 shows the current page exactly.
		try
		{
			if (ArbTypeGame.screenType==ArbClassGame.ScreenType.Horizontal)
			{
				drawLevelHorizontal(shiftScroll);
			}
			else
			{
				drawLevelVertical(shiftScroll);
			}
		}
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame315",err);
        }
    }

	//////////////////////////////////////////////////////////////////
	// Option
	//////////////////////////////////////////////////////////////////

	public void drawOptions()
	{
		// Sets the option page type before drawing so taps route to rectOptions.
		try
		{
			setTypePage(ArbGlobalGame.TypePage.Option);
			if (ArbTypeGame.screenType==ArbClassGame.ScreenType.Horizontal)
			{
				drawOptionsHorizontal();
			}
			else
			{
				drawOptionsVertical();
			}
		}
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame316",err);
        }
    }

    /**
     * Loads the level-page logo and, for image levels, one picture per cell of every page, named
     * with two-digit numbers such as image_level_07 and then image_level_10; the count uses the
     * vertical grid constants in both orientations.
     */
    private void loadImageLevel()
    {
        try
        {
            bmpLevelLogo = ArbGlobalGame.animation.getFileBmp("logo_level");

            if (ArbTypeGame.isImageLevel)
            {
                int countImage = ArbConstGame.rowCountLevelVertical* ArbConstGame.colCountLevelVertical*ArbTypeGame.pageCountlevel;
                bmpImageLevel = new Bitmap[countImage];
                for (int i = 0; i < countImage; i++)
                {
                    if (i<=9)
                    {
                        bmpImageLevel[i] = ArbGlobalGame.animation.getFileBmp("image_level_0"+Integer.toString(i));
                    }
                    else
                    {
                        bmpImageLevel[i] = ArbGlobalGame.animation.getFileBmp("image_level_"+Integer.toString(i));
                    }
                }
            }
        }
        catch (Exception err)
        {
            ArbGlobalGame.addError("EngineGame085",err);
        }
    }

	/**
	 * Paints every level page into one strip, each page one screen further right, with the first
	 * at one screen width in, so scrolling past either end shows empty space. Only the first
	 * page's cells are stored in rectLevel, moved back by one screen width into screen
	 * coordinates.
	 */
	public void startLevelHorizontal() {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelHorizontal");

			loadImageLevel();

			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth()
					* (ArbTypeGame.pageCountlevel + 2), ArbGlobalGame.surface.bmpDraw.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmpLevelFull);


			// Cells are an eleventh of the width and a sixth of the height, with gaps of half a
			// cell across and a third down; at 1280x720 that is 116x120 with gaps 58 and 40, so
			// the first cell is (58, 40, 174, 160).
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
				leftTemp = pRow + (ArbGlobalGame.surface.bmpDraw.getWidth() * (i + 1));
				rowTemp = pCol;
				for(int row = 0; row < ArbConstGame.rowCountLevelHorizontal; row++){
					leftTemp2 = leftTemp;
					for(int col = 0; col < ArbConstGame.colCountLevelHorizontal; col++){
						rect = new Rect(leftTemp2, rowTemp, leftTemp2 + defWidth, rowTemp + defHeight);

						count++;
						if (count <= ArbGlobalGame.levelCountPage()){
							rectLevel[count - 1] = new Rect(rect.left - ArbGlobalGame.surface.bmpDraw.getWidth(),
									rect.top, rect.right - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.bottom);
						}

						// Locked cells get the lock sprite and, with ArbTypeGame.isNumLevel, their
						// number; open cells always show their number.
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

							// An open level with no stars is the one to play next, so every level
							// after it is drawn locked whatever its stored flag says.
							if (infoLevel[count - 1].starCount <= 0)
								isLocked = true;
							else {
								// Three stars sit on the cell's bottom edge in a zigzag: star size
								// is a quarter of the cell width, 29 px for 116, steps are 36 px,
								// and the outer stars are raised 7 px above the middle one.
								int space = (defWidth / 4);
								int min = space / 4;

								Rect rectStar = new Rect(rect.left, rect.bottom - (space / 2),
										rect.left + (space), rect.bottom + (space / 2));

								rectStar.left += min;
								rectStar.right += min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								// The first star is drawn only when filled; the second and third
								// show filled or empty by count; a count of 10 draws none.
								if (infoLevel[count - 1].starCount != 10 && infoLevel[count - 1].starCount >= 1)
									canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top += min;
								rectStar.bottom += min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 2)
										canvas.drawBitmap(bmpButton[starFalseID], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);
								}

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 3)
										canvas.drawBitmap(bmpButton[starFalseID], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);
								}

							}
						}

						leftTemp2 += pRow + defWidth;
					}

					rowTemp += pCol + defHeight;
				}
			}
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame037", e);
			return;
		}

	}

	/**
	 * Draws the lock or open sprite and returns false when drawing throws, for example with no
	 * sprites loaded, so the caller then skips the number and stars.
	 */
	public boolean drawButtonLevel(Canvas canvas, Rect rect, boolean flagLock, int id){

		try {

			if (flagLock)
				canvas.drawBitmap(bmpButton[lockID], null, rect, null);
			else canvas.drawBitmap(bmpButton[levelID], null, rect, null);

			return true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame316", e);
			return false;
		}

	}

	/**
	 * Vertical version of the strip with a logo band on top and page buttons on the bottom row.
	 * Cells are the width over one and a half times the column count and the height over one and a
	 * half times the rows plus 3. With 4 columns on a 720 px screen a cell would be 120 wide with
	 * gaps of 48.
	 */
	public void startLevelVertical() {
		try {
			if (ArbGlobalGame.surface.bmpDraw == null)
				return;

			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelVertical");

			loadImageLevel();

			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth()
					* (ArbTypeGame.pageCountlevel + 2), ArbGlobalGame.surface.bmpDraw.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmpLevelFull);

			int defWidth = ArbGlobalGame.surface.bmpDraw.getWidth()
					/ (ArbConstGame.colCountLevelVertical + (ArbConstGame.colCountLevelVertical / 2));
			int defHeight = ArbGlobalGame.surface.bmpDraw.getHeight()
					/ (ArbConstGame.rowCountLevelVertical + (ArbConstGame.rowCountLevelVertical / 2) + 3);

			int pRow = (ArbGlobalGame.surface.bmpDraw.getWidth() - (ArbConstGame.colCountLevelVertical * defWidth))
					/ (ArbConstGame.colCountLevelVertical + 1);
			int pCol = (ArbGlobalGame.surface.bmpDraw.getHeight() - ((ArbConstGame.rowCountLevelVertical + 3) * defHeight))
					/ (ArbConstGame.rowCountLevelVertical + 1);

			int rowTemp;
			int leftTemp;
			int leftTemp2, rowTemp2;
			Rect rect;

			// Logo band ends two cell heights down, and the grid starts one gap below it.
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
						// Image levels show their picture, or the lock sprite when it failed to
						// load, and ignore the lock state.
						if (ArbTypeGame.isImageLevel) {
							if (bmpImageLevel[count - 1] != null)
								canvas.drawBitmap(bmpImageLevel[count - 1], null, rect, null);
							else canvas.drawBitmap(bmpButton[lockID], null, rect, null);
						} else if (infoLevel[count - 1].isLock || isLocked) {
							canvas.drawBitmap(bmpButton[lockID], null, rect, null);
						} else {
							canvas.drawBitmap(bmpButton[levelID], null, rect, null);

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
									canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top += min;
								rectStar.bottom += min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 2)
										canvas.drawBitmap(bmpButton[starFalseID], null, rectStar, null);
									else
										canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);
								}

								rectStar.left += space + min;
								rectStar.right += space + min;
								rectStar.top -= min;
								rectStar.bottom -= min;

								if (infoLevel[count - 1].starCount != 10) {
									if (infoLevel[count - 1].starCount < 3)
										canvas.drawBitmap(bmpButton[starFalseID], null, rectStar, null);
									else canvas.drawBitmap(bmpButton[starTrueID], null, rectStar, null);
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


			// Page buttons are squares two vertical gaps wide, centred in a row one cell height
			// above the bottom; they are only placed here and drawn by drawLevelVertical.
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

	/**
	 * Copies a screen-wide window out of the strip, starting at distX plus one screen width per
	 * page plus the leading empty screen: page 1 with no scroll at 1280 px copies 2560 to 3840,
	 * and a negative distX shows part of the page before.
	 */
	public void drawLevelHorizontal(float distX) {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);

			drawBackground(canvas, bmpBackground);

			int defWidth = canvas.getWidth() / 11;
			int defHeight = canvas.getHeight() / 6;

			// Page buttons are three quarters of a cell, 87 px at 1280 wide, placed at five cell
			// heights down and centred; a single page calls drawCountlevel instead.
			int sizeButton = (int) ((defWidth / 2) * 1.5);

			int leftPage = (int) distX + canvas.getWidth()
					+ (canvas.getWidth() * ArbGlobalGame.indexPageLevel);


			Rect r1 = new Rect(0, 0,
					ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());
			Rect r2 = new Rect(leftPage, 0,
					ArbGlobalGame.surface.bmpDraw.getWidth() + leftPage, bmpLevelFull.getHeight());
			canvas.drawBitmap(bmpLevelFull, r2, r1, null);

			int heightBtn = defHeight * 5;

			int widthPage = sizeButton * ArbTypeGame.pageCountlevel;
			int leftNext =	(canvas.getWidth() - widthPage) / 2;

			Rect rectNext;

			if (ArbTypeGame.pageCountlevel == 1){
				r1 = new Rect(sizeButton, heightBtn, canvas.getWidth() - sizeButton,
						heightBtn + (sizeButton));

				drawCountlevel(canvas, r1);
			} else {
				for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
					rectNext = new Rect(leftNext, heightBtn, leftNext + sizeButton, heightBtn + (sizeButton));

					if (i == ArbGlobalGame.indexPageLevel)
						canvas.drawBitmap(bmpButton[level1ID], null, rectNext, null);
					else canvas.drawBitmap(bmpButton[level0ID], null, rectNext, null);

					rectLevelButton[i] = new Rect(rectNext.left, rectNext.top, rectNext.right, rectNext.bottom);

					leftNext += sizeButton;
				}
			}

			// Key navigation is enabled only after the first full draw of the page.
			draw();
			ArbGlobalGame.isKeyButton = true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame036", e);
			return;
		}
	}

	/**
	 * Logo is drawn first and the strip over the whole screen after it; a new ARGB bitmap starts
	 * transparent, so the logo shows where the strip has no cells.
	 */
	public void drawLevelVertical(float distX) {
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		try {
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);

			drawBackground(canvas, bmpBackground);

			Rect r1 = new Rect(rectLogoLevel);
			Rect r2 = new Rect(0, 0, bmpLevelLogo.getWidth(), bmpLevelLogo.getHeight());
			canvas.drawBitmap(bmpLevelLogo, r2, r1, null);

			int leftPage = (int) distX + canvas.getWidth() + (canvas.getWidth() * ArbGlobalGame.indexPageLevel);
			r2 = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());
			r1 = new Rect(leftPage, 0, ArbGlobalGame.surface.bmpDraw.getWidth() + leftPage, bmpLevelFull.getHeight());
			canvas.drawBitmap(bmpLevelFull, r1, r2, null);

			if (ArbTypeGame.pageCountlevel != 1){
				for(int i = 0; i < ArbTypeGame.pageCountlevel; i++){
					if (i == ArbGlobalGame.indexPageLevel)
						canvas.drawBitmap(bmpButton[level1ID], null, rectLevelButton[i], null);
					else canvas.drawBitmap(bmpButton[level0ID], null, rectLevelButton[i], null);
				}
			}

			draw();
			ArbGlobalGame.isKeyButton = true;

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame090", e);
			return;
		}
	}

	/**
	 * The overloads fill defaults down to the six-argument form: a string resource id is looked up
	 * as text, and drawButton sets isDrawRadio false so no check box is drawn.
	 */
	public void drawRadioButton(Canvas canvas, Rect rect, int flagText, boolean flagSelect) {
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
		drawRadioButton(canvas, rect, text, false, flagBtn, false);
	}

    /**
     * Draws a grey box inset by a twenty-fifth of the height, a square check sprite at its left
     * when isDrawRadio is set, and left-aligned text in the rest, inset by a tenth of the height.
     */
    public void drawRadioButton(Canvas canvas, Rect rect, String text, boolean isCheck, boolean isEnable, boolean isDrawRadio) {
        try {
            Rect rectBack = new Rect(rect);
            ArbGlobalGame.animation.inflateRect(rectBack, rectBack.height() / -25);
            {
                drawColor(canvas, rectBack, 0xffbfbfbf);
            }
            Rect rectCheck = new Rect(rectBack);
            rectCheck.right = rectCheck.left + rectCheck.height();
            if (isDrawRadio) {
                if (isCheck) {
                    canvas.drawBitmap(getCheck1MenuBmp(), null, rectCheck, null);
                } else {
                    canvas.drawBitmap(getCheck0MenuBmp(), null, rectCheck, null);
                }
            }
            Rect rectText = new Rect(rectBack);
            rectText.left = rectCheck.right;
            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(canvas, rectText, text, 1, ArbClassGame.TTextAlign.Left);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame318", e);
        }
    }

    /**
     * Same row shape as drawRadioButton with an icon in place of the check box and a green fill
     * for the selected row; the key code is padded with spaces to 20 characters so every row
     * passes text of the same length to drawText.
     */
    public void drawArrowButton(Canvas canvas, Rect rect, Bitmap bmpArrow, int number, boolean isCheck) {
        try {
            Rect rectBack = new Rect(rect);
            ArbGlobalGame.animation.inflateRect(rectBack, rectBack.height() / -25);
            {
                if (isCheck)
                    drawColor(canvas, rectBack, 0xffcfe09b);
                else
                    drawColor(canvas, rectBack, 0xffbfbfbf);
            }
            Rect rectCheck = new Rect(rectBack);
            rectCheck.right = rectCheck.left + rectCheck.height();
            canvas.drawBitmap(bmpArrow, null, rectCheck, null);
            Rect rectText = new Rect(rectBack);
            rectText.left = rectCheck.right;
            String numText = Integer.toString(number);
            while (numText.length() < 20)
                numText += ' ';
            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(canvas, rectText, numText, 1);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame319", e);
        }
    }

    /**
     * Allocates rectOptions with getOptionsRows() + 11 slots, 18 by default, so it must run before
     * drawOptionsJoystick. The top third shows the settings logo and the rest is split into equal
     * rows; at 720 px high the logo takes 240 and rows are 68. Five toggles are drawn, the last
     * row rectangle goes to getRectSetting, and the logo sprite is freed again.
     */
    public void drawOptionsSetting(Canvas canvas, Rect rectOption) {
        try {
            rectOptions = new Rect[getOptionsRows() + 11];
            Bitmap bmpLogoOption = ArbGlobalGame.animation.getFileBmp("logo_setting");
            {
                rectOptions[optionsLogoID] = new Rect(rectOption);
                rectOptions[optionsLogoID].bottom = rectOptions[optionsLogoID].top + rectOption.height() / 3;
                canvas.drawBitmap(bmpLogoOption, null, rectOptions[optionsLogoID], null);
                int heightButton = (rectOption.height() - rectOptions[optionsLogoID].height()) / getOptionsRows();
                Rect rectButton = new Rect(rectOption);
                rectButton.top = rectOptions[optionsLogoID].bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_music, ArbSettingGame.isBackgroundMusic);
                rectOptions[optionsMusicID] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_sound, ArbSettingGame.isPlaySound);
                rectOptions[optionsSoundID] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_vibrator, ArbSettingGame.isVibrator);
                rectOptions[optionsVibratorID] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_big_keyboard, ArbSettingGame.isBigKey);
                rectOptions[optionsBigKeyID] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_move_keyboard, ArbSettingGame.isMoveKey);
                rectOptions[optionsMoveKeyID] = new Rect(rectButton);
                getRectSetting(canvas, rectButton, heightButton);
                rectOptions[7] = new Rect(0, 0, 0, 0);
            }
            ArbGlobalGame.freeBitmap(bmpLogoOption);
            ArbGlobalGame.addMesDestroy("logo_setting");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame122", ex);
        }
    }

    /**
     * Top third shows the joystick picture, with a back button square of one row height in its
     * top-right corner; seven rows below list left, right, up, down, A, B and back with their key
     * codes. The arrow sprite is rotated per direction, and the picture's tap rectangle is shrunk
     * at the end so its tap area is smaller than the drawn picture.
     */
    public void drawOptionsJoystick(Canvas canvas, Rect rectOption) {
        try {
            Bitmap bmpLogoOption = ArbGlobalGame.animation.getFileBmp("joystick");
            rectOptions[optionsJoystickID] = new Rect(rectOption);
            rectOptions[optionsJoystickID].bottom = rectOptions[optionsJoystickID].top + rectOption.height() / 3;
            canvas.drawBitmap(bmpLogoOption, null, rectOptions[optionsJoystickID], null);

            int heightButton = (rectOption.height() - rectOptions[optionsJoystickID].height()) / 7;

            {
                rectOptions[optionsExitID] = new Rect(rectOption);
                rectOptions[optionsExitID].top = rectOptions[optionsJoystickID].top + heightButton / 2;
                rectOptions[optionsExitID].bottom = rectOptions[optionsExitID].top + heightButton;
                rectOptions[optionsExitID].left = rectOptions[optionsExitID].right - heightButton;
                canvas.drawBitmap(bmpButton[backID], null, rectOptions[optionsExitID], null);
            }

            Rect rectButton = new Rect(rectOption);
            rectButton.top = rectOptions[optionsJoystickID].bottom;
            rectButton.bottom = rectButton.top + heightButton;
            // One arrow bitmap rotated for each direction. Right uses bmpButton[arrowID] unrotated.
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 180, false), joystickLeft, indexJoystick == joystickLeftID);
            rectOptions[optionsLeftID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[arrowID], joystickRight, indexJoystick == joystickRightID);
            rectOptions[optionsRightID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 270, false), joystickTop, indexJoystick == joystickTopID);
            rectOptions[optionsTopID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 90, false), joystickBottom, indexJoystick == joystickBottomID);
            rectOptions[optionsBottomID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[aID], joystickA, indexJoystick == joystickAID);
            rectOptions[optionsAID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[bID], joystickB, indexJoystick == joystickBID);
            rectOptions[optionsBID] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[backID], joystickBack, indexJoystick == joystickBackID);
            rectOptions[optionsBackID] = new Rect(rectButton);

            ArbGlobalGame.freeBitmap(bmpLogoOption);
            ArbGlobalGame.addMesDestroy("joystick");

            ArbGlobalGame.animation.inflateRect(rectOptions[optionsJoystickID], rectOptions[optionsJoystickID].width() / -3, rectOptions[optionsJoystickID].height() / -3);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame123", ex);
        }
    }
    /**
     * White page split into a settings half on the left and a joystick half on the right.
     */
    public void drawOptionsHorizontal() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;


        try {
            Canvas canvasDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectDraw = new Rect(0, 0, canvasDraw.getWidth(), canvasDraw.getHeight());
            {
                drawColor(canvasDraw, rectDraw, 0xffffffff);
            }
            Rect rectOptionSetting = new Rect(rectDraw);
            rectOptionSetting.right = rectOptionSetting.left + rectDraw.width() / 2;
            Rect rectOptionJoystick = new Rect(rectDraw);
            rectOptionJoystick.left = rectOptionSetting.right;

            drawOptionsSetting(canvasDraw, rectOptionSetting);
            drawOptionsJoystick(canvasDraw, rectOptionJoystick);
            draw();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame036", e);
        }
    }
    /**
     * White page split into a settings half on top and a joystick half below.
     */
    public void drawOptionsVertical() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;


        try {
            Canvas canvasDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectDraw = new Rect(0, 0, canvasDraw.getWidth(), canvasDraw.getHeight());
            {
                drawColor(canvasDraw, rectDraw, 0xffffffff);
            }
            Rect rectOptionSetting = new Rect(rectDraw);
            rectOptionSetting.bottom = rectOptionSetting.top + rectDraw.height() / 2;
            Rect rectOptionJoystick = new Rect(rectDraw);
            rectOptionJoystick.top = rectOptionSetting.bottom;

            drawOptionsSetting(canvasDraw, rectOptionSetting);
            drawOptionsJoystick(canvasDraw, rectOptionJoystick);
            draw();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame036", e);
        }
    }
    /**
     * Scrolls from startX to endX one pixel per step but redraws only on multiples of 100, then
     * sets the target page and draws it unshifted; touches stay blocked until the end.
     */
    public void drawLevelAnim(final int startX, final int endX, final int lastPage) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isStopTouch = true;
                    if (startX < endX) {
                        int speed = 1;
                        for (int i = startX; i <= endX; ++i) {
                            ArbGlobalGame.isAutoDraw = false;
                            if (i % (100 / speed) == 0)
                                drawLevel(i);
                        }
                    } else {
                        int speed = 1;
                        for (int i = startX; i >= endX; --i) {
                            ArbGlobalGame.isAutoDraw = false;
                            if (i % (100 / speed) == 0)
                                drawLevel(i);
                        }
                    }
                    ArbGlobalGame.indexPageLevel = lastPage;
                    drawLevel(0);
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame018", ex);
                }
            }
        }.start();
    }

    /**
     * A positive offset moves to the next page and a negative one to the previous, clamped to the
     * page range. At 1280 px, offset 250 on page 0 goes to page 1 with endX 1280; offset -200 on
     * page 0 clamps to page 0 with endX 0, and the animation springs back.
     */
    public void upLevel(float offsetX) {
        try {
            int indexPage = ArbGlobalGame.indexPageLevel;
            if (0 < offsetX) {
                indexPage += 1;
            } else if (0 > offsetX) {
                indexPage -= 1;
            }
            if (indexPage < 0)
                indexPage = 0;
            if (indexPage >= ArbTypeGame.pageCountlevel)
                indexPage = ArbTypeGame.pageCountlevel - 1;

            int endX = (indexPage - ArbGlobalGame.indexPageLevel) * ArbGlobalGame.surface.bmpDraw.getWidth();
            drawLevelAnim((int) offsetX, endX, indexPage);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame019", ex);
        }
    }


    /**
     * Frees the part sprites and the frame and drops the tap cells, so later taps on the part page
     * hit nothing; title and text rectangles are kept.
     */
    public void destroyParts() {
        try {
            for (int i = 0; i < bmpParts.length; ++i) {
                ArbGlobalGame.freeBitmap(bmpParts[i]);
                bmpParts[i] = null;
            }
            ArbGlobalGame.addMesDestroy("parts");
            rectParts = null;
            ArbGlobalGame.freeBitmap(bmpBackPart);
            bmpBackPart = null;
            ArbGlobalGame.addMesDestroy("back_part");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame320", ex);
        }
    }
    /**
     * Leaves for the first level group before freeing the part sprites, then tells the animation
     * which part was chosen.
     */
    public void clickParts(int index) {
        try {
            setLevel1();
            destroyParts();
            ArbGlobalGame.animation.clickParts(index);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame321", ex);
        }
    }

    /**
     * Frees and reloads the background and the 16-sprite button sheet; the calls after a game-type
     * change load the sprites for that type.
     */
    public void reloadTypeGames() {
        try {
            if (bmpBackground != null) {
                ArbGlobalGame.freeBitmap(bmpBackground);
                bmpBackground = null;
                ArbGlobalGame.addMesDestroy("background");
            }
            if (bmpButton != null) {
                for (int i = 0; i < bmpButton.length; ++i) {
                    ArbGlobalGame.freeBitmap(bmpButton[i]);
                    bmpButton[i] = null;
                }
                bmpButton = null;
                ArbGlobalGame.addMesDestroy("button");
            }
            bmpBackground = ArbGlobalGame.animation.getFileBmp("background");
            bmpButton = new Bitmap[16];
            ArbGlobalGame.animation.getFileBitmap("button", bmpButton, 8, 2);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame108", e);
        }
    }

    /**
     * Routes a finished tap by page, and each branch returns after the first rectangle that
     * matches.
     */
    public void upClick(final int x, final int y) {
        if (ArbDeveloper.isApp)
            ArbGlobalGame.addMes("upClick: " + x + "," + y);

        // Set when the back button of the options page is hit; leaving the page happens after the redraw
        boolean isBackOption = false;
        String errEx = "";
        try {
            errEx += "\n01";
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part) {
                errEx += "\n02";
                if (rectParts != null) {
                    for (int i = 0; i < rectParts.length; ++i) {
                        if (ArbGlobalGame.checkRect(rectParts[i], x, y)) {
                            clickParts(i);
                            soundClick();
                            return;
                        }
                    }
                }
                return;
            }
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {
                errEx += "\n03";
                // Taps on the logo are consumed so they never fall through to the buttons.
                if (ArbGlobalGame.checkRect(rectLogoMenu, x, y)) {
                    return;
                }
                if (ArbGlobalGame.checkRect(rectPlayMenu, x, y)) {
                    soundClick();
                    drawMenu(playID);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectPlay2Menu, x, y)) {
                    soundClick();
                    drawMenu(play2ID);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectOptionMenu, x, y)) {
                    soundClick();
                    drawMenu(optionID);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectStoreMenu, x, y)) {
                    soundClick();
                    drawMenu(storeID);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectExitMenu, x, y)) {
                    soundClick();
                    drawMenu(exitID);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectShareMenu, x, y)) {
                    soundClick();
                    drawMenu(shareID);
                    return;
                }
                if (ArbTypeGame.counTypeGames != 0) {
                    for (int i = 0; i < ArbTypeGame.counTypeGames; ++i) {

                        // Choosing a game type stores it, reloads sprites for it and rebuilds the
                        // menu from scratch.
                        if (ArbGlobalGame.checkRect(rectTypeGames[i], x, y)) {
                            soundClick();
                            ArbSettingGame.setTypeGames(i);
                            reloadTypeGames();
                            destroyMenu();

                            showMenu(true);
                            return;
                        }
                    }
                }
                return;
            }

            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                errEx += "\n04";
                for (int i = 0; i < rectLevel.length; ++i) {
                    if (ArbGlobalGame.checkRect(rectLevel[i], x, y)) {
                        // Cell index becomes a level index by adding the page offset: with 20
                        // cells per page, cell 3 on page 2 is index 43, which starts level 44.
                        clickButtonLevel(i + ArbGlobalGame.indexPageLevel * ArbGlobalGame.levelCountPage());
                        return;
                    }
                }
                for (int i = 0; i < ArbTypeGame.pageCountlevel; ++i) {
                    if (ArbGlobalGame.checkRect(rectLevelButton[i], x, y)) {
                        soundClick();
                        ArbGlobalGame.isAutoDraw = false;
                        ArbGlobalGame.indexPageLevel = i;
                        drawLevel(0f);
                        ArbGlobalGame.isAutoDraw = true;
                        return;
                    }
                }
                return;
            }
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option) {
                errEx += "\n05";
                // Any tap clears the joystick selection, so tapping outside the rows cancels a
                // pending key assignment.
                indexJoystick = -1;
                for (int i = 0; i < rectOptions.length; ++i) {
                    if (ArbGlobalGame.checkRect(rectOptions[i], x, y)) {


                        if (i == optionsMusicID) {
                            ArbSettingGame.isBackgroundMusic = !ArbSettingGame.isBackgroundMusic;
                            break;
                        }
                        if (i == optionsSoundID) {
                            ArbSettingGame.isPlaySound = !ArbSettingGame.isPlaySound;
                            break;
                        }

                        if (i == optionsVibratorID) {
                            ArbSettingGame.isVibrator = !ArbSettingGame.isVibrator;
                            break;
                        }

                        if (i == optionsBigKeyID) {
                            ArbSettingGame.isBigKey = !ArbSettingGame.isBigKey;
                            break;
                        }
                        if (i == optionsMoveKeyID) {
                            ArbSettingGame.isMoveKey = !ArbSettingGame.isMoveKey;
                            break;
                        }

                        if (i == optionsRightID) {
                            indexJoystick = joystickRightID;
                            break;
                        }
                        if (i == optionsLeftID) {
                            indexJoystick = joystickLeftID;
                            break;
                        }
                        if (i == optionsTopID) {
                            indexJoystick = joystickTopID;
                            break;
                        }
                        if (i == optionsBottomID) {
                            indexJoystick = joystickBottomID;
                            break;
                        }
                        if (i == optionsAID) {
                            indexJoystick = joystickAID;
                            break;
                        }
                        if (i == optionsBID) {
                            indexJoystick = joystickBID;
                            break;
                        }
                        if (i == optionsBackID) {
                            indexJoystick = joystickBackID;
                            break;
                        }

                        if (i == optionsLogoID) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://www.arcade-maker.example/"));
                            ArbGlobalGame.act.startActivity(myIntent);
                            break;
                        }
                        if (i == optionsJoystickID) {
                            clickMessageProcess();
                            break;
                        }
                        if (i == optionsExitID) {
                            isBackOption = true;
                            break;
                        }
                        // Rows not handled above go to checkRectOptions, which is empty here.
                        checkRectOptions(i);
                        break;
                    }
                }
                errEx += "\n06";
                // Page is redrawn after every tap so toggles and the selected row show at once.
                ArbGlobalGame.isAutoDraw = false;
                drawOptions();
                ArbGlobalGame.isAutoDraw = true;
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame340", ex, errEx);
        } finally {
            // Leaving the options page waits until after the redraw and still happens if the
            // redraw throws.
            if (isBackOption) {
                clickBackOption();
            }
        }
    }

    /**
     * Shows the message on the third tap only, or on every tap in the developer app.
     */
    private void clickMessageProcess(){
        /* Выводится сообщение в процессе разработки*/
        indexMessageProcess++;
        if(indexMessageProcess==3||ArbDeveloper.isApp){
            ArbGlobalGame.act.showMessageProcess();
        }
    }
    /** Обработка нажатия кнопки на экране выбора уровней */
    public void clickButtonLevel(int count) {
        // count is a 0-based index and the level started is count + 1; locked levels are ignored
        // except for image levels or the developer app.
        try{
            if(infoLevel[count].isLock&&!ArbTypeGame.isImageLevel&&!ArbDeveloper.isApp)return;
            soundClick();
            setStartLevel(count+1,true);
        }
        catch (Exception e){
            ArbGlobalGame.addError("EngineGame322",e);
        }
    }


    public void changeKey(int keyCode){
        try{
            // Nothing happens until a row is chosen; the choice stays, so later key presses
            // overwrite the same row.
            if(indexJoystick==-1) return;

            if(indexJoystick==joystickRightID) joystickRight=keyCode;
            if(indexJoystick==joystickLeftID) joystickLeft=keyCode;
            if(indexJoystick==joystickTopID) joystickTop=keyCode;
            if(indexJoystick==joystickBottomID) joystickBottom=keyCode;
            if(indexJoystick==joystickAID) joystickA=keyCode;
            if(indexJoystick==joystickBID) joystickB=keyCode;
            if(indexJoystick==joystickBackID) joystickBack=keyCode;

            ArbGlobalGame.isAutoDraw=false;
            drawOptions();
            ArbGlobalGame.isAutoDraw=true;
        }
        catch(Exception e){
            ArbGlobalGame.addError("EngineGame322",e);
        }
    }

    public void eventKeyMove(){
        ArbGlobalGame.animation.eventKeyMove();
    }

    /**
     * Turns a touch into a pad direction. Before re-centring, the touch must be inside
     * rectKeyQuarto and the fixed cells decide, with diagonals only for the circular pad. After
     * re-centring, direction is measured from the touch-down point inside rectKeyRange.
     */
    public void moveKey(int x,int y){
        try {
            if(!ArbGlobalGame.isKeyboard) return;

            if(ArbTypeGame.typeKeyboard== ArbClassGame.TypeKeyboard.MouseAB){
                if(centerKeyX==-1||centerKeyY==-1) {
                    if(ArbGlobalGame.checkRect(rectKeyQuarto,x,y)){
                        if(ArbGlobalGame.checkRect(rectKleft,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                        else if(ArbGlobalGame.checkRect(rectKright,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                        else if(ArbGlobalGame.checkRect(rectKup,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;
                        else if(ArbGlobalGame.checkRect(rectkdown,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                        else if(ArbSettingGame.isKeyCircular){
                            if(ArbGlobalGame.checkRect(rectKupLeft,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.UpLeft;
                            else if(ArbGlobalGame.checkRect(rectKupRight,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.UpRight;
                            else if(ArbGlobalGame.checkRect(rectkdownLeft,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.DownLeft;
                            else if(ArbGlobalGame.checkRect(rectkdownRight,x,y)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.DownRight;
                        }
                        eventKeyMove();
                    }
                } else{
                    if(ArbGlobalGame.checkRect(rectKeyRange,x,y)){
                        // Band half-width is a quarter of the pad height. With a 240 pad, delta 60
                        // and centre (200, 600): touch (260, 620) is in the horizontal band, so
                        // Right; (230, 700) is in the vertical band, so Down; (300, 700) is in
                        // neither, and the fallback below prefers Right.
                        int delta=rectKey.height()/4;
                        if(centerKeyY-delta<y&&centerKeyY+delta>y){
                            if(centerKeyX<x){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                                eventKeyMove();
                                return;
                            }else
                            if(centerKeyX>x){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                                eventKeyMove();
                                return;
                            }
                        }else
                        if(centerKeyX-delta<x&&centerKeyX+delta>x){
                            if(centerKeyY<y){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                                eventKeyMove();
                                return;
                            }else
                            if(centerKeyY>y){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;
                                eventKeyMove();
                                return;
                            }
                        }

                        // Outside both bands the horizontal side wins; a touch exactly on the
                        // centre changes nothing, and the event still fires with the previous
                        // state.
                        if(centerKeyX<x) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                        else
                        if(centerKeyX>x) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                        else
                        if(centerKeyY<y) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                        else
                        if(centerKeyY>y) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;

                        eventKeyMove();
                    }
                }
            }
        }
        catch (Exception e){
            ArbGlobalGame.addError("EngineGame323",e);
        }
    }

    /** Обработка события нажатия стрелок*/
    public void changeStateKey(ArbGlobalGame.StateKey state){
        // Stores the direction and passes it to the animation.
        try {
            ArbGlobalGame.stateKey=state;
            ArbGlobalGame.animation.changeStateKey(state);
        }
        catch (Exception e){
            ArbGlobalGame.addError("EngineGame323",e);
        }
    }

    /** Обработка перехода в меню уровней */
    public void showMenuLevel(){
        // Plays the click, destroys the game animation and shows the menu; an interstitial shows
        // always with isShowInterstitialMenu, otherwise the smart one only if none has been
        // viewed.
        try {
            soundClick();
            ArbGlobalGame.animation.destroy();
            showMenu(true);

            if(ArbTypeGame.isShowInterstitialMenu)
                ArbGlobalGame.act.showAdsInterstitial("Menu");
            else if(ArbTypeGame.isShowInterstitialMenuSmart&&!ArbGlobalGame.act.isViewInterstitial)
                ArbGlobalGame.act.showAdsInterstitial("MenuSmart");

        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame324",e);
        }
    }

    /** Метод перезапускает уровень. */
    public void showMenuReplay(){
        // Restarts the level held by the animation as new on a worker thread, refilling the info
        // counter so the info strip shows again, and then resumes music.
        new Thread() {
            @Override
            public void run() {
                try {
                    soundClick();
                    ArbGlobalGame.indexShowInfo=ArbConstGame.countShowInfo;
                    setStartLevel(ArbGlobalGame.animation.holdLevel,true);
                    playMusic();

                } catch (Exception e) {
                    ArbGlobalGame.addError("EngineGame129",e);
                }
            }
        }.start();
    }

    /** Обработка событий нажатий на панели уровня */
    public void clickMenuLevel(int x,int y){
        // Buttons are tested in a fixed order and the first match wins; the message area reacts
        // only in the developer app.
        try {
            if(ArbGlobalGame.checkRect(rectLevelMenu,x,y)){
                clickGameMenu();
                return;
            }
            if(ArbGlobalGame.checkRect(rectLevelReplay,x,y)){
                clickGameReplay();
                return;
            }
            if(ArbGlobalGame.checkRect(rectLevelNext,x,y)){
                clickGameNext();
                return;
            }
            if(ArbGlobalGame.checkRect(rectLevelPlay,x,y)){
                clickGamePlay();
                return;
            }
            if(ArbGlobalGame.checkRect(rectLevelMes,x,y)&& ArbDeveloper.isApp){
                ArbGlobalGame.act.showMessageProcess();
                return;
            }
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame096",e);
        }
    }

    /** Обработка перехода в меню игры*/
    public void clickGameMenu(){
        showMenuLevel();
    }

    /** Обработка перезапуска игрового процесса*/
    public void clickGameReplay(){
        ArbGlobalGame.addMes("clickGameReplay: Start");
        try {
            showMenuReplay();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame325",e);
        }finally {
            ArbGlobalGame.addMes("clickGameReplay: End");
        }
    }

    /** Метод сохраняет результат пройденного уровня и переходит на следующий. */
    public void clickGameNext(){
        // Switches to the game frame rate, stores the finished level as unlocked with its stars
        // and score, saves in the background and starts the next level as not new.
        ArbGlobalGame.addMes("clickGameNext: Start");
        try {
            soundClick();
            ArbGlobalGame.refreshRate=ArbTypeGame.refreshRate;

            // holdLevel is 1-based, since clickButtonLevel starts level count+1. Finishing level 4
            // stores results in infoLevel[3] and starts level 5.
            int indexLevel=ArbGlobalGame.animation.holdLevel-1;

            // createLevel keeps the existing records and only creates them when none exist yet.
            createLevel();

            infoLevel[indexLevel].isLock =false;
            infoLevel[indexLevel].starCount=ArbGlobalGame.starLevel;
            infoLevel[indexLevel].scoreLevel=ArbGlobalGame.scoreLevel;
            saveInfoLevel();

            setStartLevel(ArbGlobalGame.animation.holdLevel+1,false);
            ArbGlobalGame.mag.playMusic();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame325",e);
        }finally {
            ArbGlobalGame.addMes("clickGameNext: End");
        }
    }

    /** Обработка запуска игрового процесса.
     * Отображается выход рекламы,изменяется значение количества кадров секунду на стандартное.*/
    public void clickGamePlay(){
        // Starts play with the click sound.
        clickGamePlay(true);
    }

    /**
     * Starts the running game: game frame rate, scroll panel off, keyboard and animation on, music
     * started, ads shown.
     */
    public void clickGamePlay(boolean isSound){
        ArbGlobalGame.addMes("clickGamePlay: Start");
        try {
            if(isSound)
                soundClick();

            ArbGlobalGame.refreshRate=ArbTypeGame.refreshRate;
            ArbGlobalGame.isScroulLevel=false;
            ArbGlobalGame.isKeyboard=true;
            ArbGlobalGame.isAnimation=true;

            ArbGlobalGame.mag.playMusic();
            ArbGlobalGame.act.setViewAds(true);

        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame326",e);
        }finally {
            ArbGlobalGame.addMes("clickGamePlay: End");
        }
    }

    /** В игровом процессе обрабатываются события нажатий на экран. */
    public void clickKey(int x,int y){
        // A and B count only for the MouseAB pad; the info button toggles the strip, hiding it
        // when frames remain and otherwise showing it for ArbConstGame.countShowInfo frames.
        try {
            if(ArbTypeGame.typeKeyboard== ArbClassGame.TypeKeyboard.MouseAB){
                if(ArbGlobalGame.checkRect(rectKeyA,x,y))
                    eventKeyButton(ArbGlobalGame.StateKey.A);
                else
                if(ArbGlobalGame.checkRect(rectKeyB,x,y))
                    eventKeyButton(ArbGlobalGame.StateKey.B);
            }

            if(ArbGlobalGame.checkRect(rectKeyInfoButton,x,y)){
                if(ArbGlobalGame.indexShowInfo>0){
                    ArbGlobalGame.indexShowInfo=0;
                }else {
                    ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo;
                }
            }
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame001",e);
        }
    }

    /** Считаваем настройки прохождения игры */
    public void reloadInfoLevel(){
        // Loads stored progress when settings can be read, using keys like "level_4_type1" plus
        // "il", "sc" or "sl" for lock, stars and score in group 1.
        try {

            if(ArbSettingGame.checkLoad()){
                reloadSetingHold();
                for(int i=0;i< infoLevel.length;i++){
                    String keyName="level_"+Integer.toString(i)+"_type"+Integer.toString(ArbGlobalGame.levelID);
                    infoLevel[i].isLock =ArbSettingGame.getBoolHold(keyName +"il",true);
                    infoLevel[i].starCount =ArbSettingGame.getIntHold(keyName +"sc",0);
                    infoLevel[i].scoreLevel=ArbSettingGame.getIntHold(keyName +"sl",0);
                }
            }

            // The first unLockLevel levels are forced open with starCount 10, which the level
            // pages treat as no stars, and score 100.
            if(ArbTypeGame.unLockLevel>0){
                for(int i=0;i< infoLevel.length;i++){
                    if(infoLevel[i].isLock&&i<ArbTypeGame.unLockLevel) {
                        infoLevel[i].isLock =false;
                        infoLevel[i].starCount =10;
                        infoLevel[i].scoreLevel=100;
                        ArbGlobalGame.addMes("isLock=false");
                    }
                }
            }

            // First locked level is opened with zero stars as the next to play, and countButtonKey
            // ends as the number of levels before it; with levels 0 to 2 open it is 3, and with
            // none locked it is 225.
            for(int i=0;i< infoLevel.length;i++){
                if(infoLevel[i].isLock) {
                    infoLevel[i].isLock =false;
                    infoLevel[i].starCount =0;
                    infoLevel[i].scoreLevel=0;
                    break;
                }
                countButtonKey=i+1;
            }

        } catch(Exception e){
            ArbGlobalGame.addError("EngineGame031",e);
        }
    }

    /**
     * Posts to the UI thread, which starts the saving thread, so the caller never waits on
     * storage.
     */
    public void saveInfoLevel(){
        try {
            ArbGlobalGame.act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveInfoLevelThread();
                }
            });
        }
        catch(Exception e){
            ArbGlobalGame.addError("EngineGame032",e);
        }
    }

    /**
     * Reads every key and Name row of the options table into two parallel arrays and passes them
     * with each write; with an empty table both arrays stay null.
     */
    private void saveInfoLevelThread(){
        new Thread() {
            @Override
            public void run() {
                try {
                    String[] keyArr=null;
                    String[] mesArr=null;

                    ArbDbCursor cur=null;
                    try {
                        String sql=" select key, Name from options ";
                        cur = ArbGlobalGame.con.rawQuery(sql);

                        int countRow=cur.getCountRow();
                        if(countRow>0) {
                            keyArr=new String[countRow];
                            mesArr=new String[countRow];

                            cur.moveToFirst();
                            int count=-1;
                            while (!cur.isAfterLast()) {
                                count++;
                                keyArr[count]=cur.getStr("key");
                                mesArr[count]=cur.getStr("Name");
                                cur.moveToNext();
                            }
                        }
                    }
                    finally {
                        if(cur!=null)
                            cur.close();
                    }

                    ArbSettingGame.setStr(keyArr,mesArr,"save_version", "1.0.0.1");

                    for(int i=0;i< infoLevel.length;i++){
                        String keyName="level_"+Integer.toString(i)+"_type"+Integer.toString(ArbGlobalGame.levelID);
                        // An open level with no stars is stored as locked; reloadInfoLevel reopens
                        // the first locked level on load, so the next playable level comes back
                        // open.
                        if(!infoLevel[i].isLock &&infoLevel[i].starCount==0)
                            ArbSettingGame.setBool(keyArr,mesArr,keyName +"il",true);
                        else
                            ArbSettingGame.setBool(keyArr,mesArr,keyName +"il", infoLevel[i].isLock);
                        ArbSettingGame.setInt(keyArr,mesArr,keyName +"sc", infoLevel[i].starCount);
                        ArbSettingGame.setInt(keyArr,mesArr,keyName +"sl", infoLevel[i].scoreLevel);
                    }
                }
                catch(Exception e){
                    ArbGlobalGame.addError("EngineGame032",e);
                }
            }
            }.start();
    }

    /** Загрузка изображений для меню */
    public void reloadImageMenu(){
        // Loads the menu logo, the share button pair, and the button sheet as 5x2 or 4x2 frames
        // depending on the second play button, plus the type strip and its cell array when game
        // types exist.
        try {
            ArbGlobalGame.addProcess("Load","ArbManagerGame-ImageMenu");
            bmpLogo=ArbGlobalGame.animation.getFileBmp("logo");

            bmpShareMenu=new Bitmap[2];
            ArbGlobalGame.animation.getFileBitmap("share_menu",bmpShareMenu,1,2);
            if(ArbTypeGame.isMenuPlay2){
                bmpButMenu=new Bitmap[10];
                ArbGlobalGame.animation.getFileBitmap("but_menu",bmpButMenu,5,2);
            }
            else{
                bmpButMenu=new Bitmap[8];
                ArbGlobalGame.animation.getFileBitmap("but_menu",bmpButMenu,4,2);
            }
            if(ArbTypeGame.counTypeGames!=0) {
                rectTypeGames = new Rect[ArbTypeGame.counTypeGames];
                bmpTypeGames=ArbGlobalGame.animation.getFileBmp("type_games");
            }

        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame034",e);
        }
    }

    /** Уничтожение всех изображений заставки */
    public void destroySplash(){
        // Frees the splash, its background and every wait frame, and drops the references.
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Splash");
            ArbGlobalGame.freeBitmap(bmpSplash);
            bmpSplash =null;
            ArbGlobalGame.addMesDestroy("splash");

            ArbGlobalGame.freeBitmap(bmpBackSplash);
            bmpBackSplash =null;
            ArbGlobalGame.addMesDestroy("back_splash");

            if(bmpWait!=null){
                for(int i=0;i<bmpWait.length;i++){
                    ArbGlobalGame.freeBitmap(bmpWait[i]);
                    bmpWait[i] =null;
                }
            }
            bmpWait=null;
            ArbGlobalGame.addMesDestroy("wait");

        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame327",e);
        }
    }

    /** Уничтожение всех изображений главного меню */
    public void destroyMenu(){
        // Frees the logo, share, type strip and menu button sprites; the menu tap rectangles are
        // kept.
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Menu");
            ArbGlobalGame.freeBitmap(bmpLogo);
            bmpLogo =null;
            ArbGlobalGame.addMesDestroy("logo");

            if(bmpShareMenu!=null) {
                for (int i = 0; i < bmpShareMenu.length; i++) {
                    ArbGlobalGame.freeBitmap(bmpShareMenu[i]);
                    bmpShareMenu[i] = null;
                }
            }
            bmpShareMenu=null;
            ArbGlobalGame.addMesDestroy("share_menu");

            ArbGlobalGame.freeBitmap(bmpTypeGames);
            bmpTypeGames=null;
            ArbGlobalGame.addMesDestroy("type_games");

            if(bmpButMenu!=null){
                for(int i=0;i<bmpButMenu.length;i++){
                    ArbGlobalGame.freeBitmap(bmpButMenu[i]);
                    bmpButMenu[i]=null;
                }
            }
            bmpButMenu=null;
            ArbGlobalGame.addMesDestroy("but_menu");
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame068",e);
        }
    }

    /** Уничтожение всех изображений меню настроек */
    public void destroyOptions(){
        // Frees only the menu logo.
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Options");
            ArbGlobalGame.freeBitmap(bmpLogo);
            bmpLogo =null;
            ArbGlobalGame.addMesDestroy("logo");
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame055",e);
        }
    }

    /** Уничтожение всех изображений игрового процесса. */
    public void destroyAnimation(){
        // Frees the animation back buffer and the button sheet; the sprite getters return null
        // until reloadTypeGames runs.
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Animation");
            ArbGlobalGame.freeBitmap(ArbGlobalGame.animation.bmpBack);
            ArbGlobalGame.animation.bmpBack =null;
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.animation.bmpBack");
            if(bmpButton!=null) {
                for(int i=0;i<bmpButton.length;i++){
                    ArbGlobalGame.freeBitmap(bmpButton[i]);
                    bmpButton[i]=null;
                }
                bmpButton=null;
            }
            ArbGlobalGame.addMesDestroy("button");
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame073",e);
        }
    }

    /**
     * Frees the level strip, the level logo and any level pictures, and drops the cell and
     * page-button arrays that upClick uses on the level page.
     */
    public void destroyLevel() {
        try {
            ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Level");

            ArbGlobalGame.freeBitmap(bmpLevelFull);
            bmpLevelFull = null;
            ArbGlobalGame.addMesDestroy("bmpLevelFull");

            ArbGlobalGame.freeBitmap(bmpLevelLogo);
            bmpLevelLogo = null;
            ArbGlobalGame.addMesDestroy("logo_level");

            if (ArbTypeGame.isImageLevel) {
                int countBmp=ArbConstGame.rowCountLevelVertical * ArbConstGame.colCountLevelVertical* ArbTypeGame.pageCountlevel ;
                if(bmpImageLevel!=null) {
                    for (int i = 0; i < countBmp; i++) {
                        ArbGlobalGame.freeBitmap(bmpImageLevel[i]);
                        bmpImageLevel[i] = null;
                    }
                }
                bmpImageLevel = null;
                ArbGlobalGame.addMesDestroy("bmpImageLevel");
            }

            rectLevel = null;
            rectLevelButton = null;

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame038", ex);
        }
    }

    /**
     * With a movable pad, a touch inside rectKeyRange re-centres the pad on the touch: touch (150,
     * 500) with a 240 pad puts its corner at (30, 380) and its centre at (150, 500). Every touch
     * then goes on to the animation.
     */
    public void onDownEvent(float xPx, float yPx) {
        try {
            if(ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB){
                if(ArbSettingGame.isMoveKey)//потяни участок и брос в нужном месте
                if (ArbGlobalGame.checkRect(rectKeyRange,xPx,yPx)){
                    int x1=(int)xPx;
                    int y1=(int)yPx;

                    centerKeyLeft=x1 - rectKey.width()/2;//стартовая позиция левая верхняя
                    centerKeyTop=y1 - rectKey.height()/2;

                    centerKeyX=x1;
                    centerKeyY=y1;
                }
            }

            ArbGlobalGame.animation.onDownEvent(xPx, yPx);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame327", ex);
        }
    }

    /**
     * Passed straight to the animation.
     */
    public void onMoveEvent(float xPx, float yPx) {
        ArbGlobalGame.animation.onMoveEvent(xPx, yPx);
    }

    /**
     * Passed straight to the animation.
     */
    public void onUpEvent(float xPx, float yPx) {
        ArbGlobalGame.animation.onUpEvent(xPx, yPx);

     }

    /**
     * Passed straight to the animation.
     */
    public void onSecondsEvent() {
        ArbGlobalGame.animation.onSecondsEvent();
    }

    //  destroys objects
    public void destroy() {
        // Frees everything this class holds: info and win sprites, key and pad frames, menu,
        // animation and level bitmaps, background, selection frame, the shared draw buffer and the
        // character sheet; drawFull returns early once the buffer is gone.
        try {
            ArbGlobalGame.addProcess("Destroy", "ArbManagerGame");

            ArbGlobalGame.addMes("Destroy: ArbManagerGame");

            if (ArbTypeGame.isInfoScore) {
                ArbGlobalGame.freeBitmap(bmpBackInfo);
                bmpBackInfo = null;
                ArbGlobalGame.addMesDestroy("back_info");
            }

            if (ArbTypeGame.isWinLevel) {
                ArbGlobalGame.freeBitmap(bmpWin);
                bmpWin = null;
                ArbGlobalGame.addMesDestroy("winner");
            }
            //key+ keybutton+mouse
            if (ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB||ArbTypeGame.isInfoScore) {

                if(bmpKey!=null) {
                    for (int i = 0; i < bmpKey.length; i++) {
                        ArbGlobalGame.freeBitmap(bmpKey[i]);
                        bmpKey[i] = null;
                    }
                    bmpKey = null;
                }
                ArbGlobalGame.addMesDestroy("button_key");

                if (ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB&&bmpMouse!=null) {
                    for (int i = 0; i < bmpMouse.length; i++) {
                        ArbGlobalGame.freeBitmap(bmpMouse[i]);
                        bmpMouse[i] = null;
                    }
                    bmpMouse = null;
                    if (ArbSettingGame.isKeyCircular)
                        ArbGlobalGame.addMesDestroy("mouse_circuit");
                    else
                        ArbGlobalGame.addMesDestroy("mouse_classic");

                }
            }

            destroyMenu();
            destroyAnimation();
            destroyLevel();

            ArbGlobalGame.freeBitmap(bmpBackground);
            bmpBackground = null;
            ArbGlobalGame.addMesDestroy("background");

            ArbGlobalGame.freeBitmap(bmpSelectKey);
            bmpSelectKey = null;
            ArbGlobalGame.addMesDestroy("select_key");

            ArbGlobalGame.freeBitmap(ArbGlobalGame.surface.bmpDraw);
            ArbGlobalGame.surface.bmpDraw = null;
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.surface.bmpDraw");

            if(ArbGlobalGame.animation.bmpCharacters != null) {
                for (int r = 0; r < ArbGlobalGame.animation.bmpCharacters.length; r++) {
                    for (int c = 0; c < ArbGlobalGame.animation.bmpCharacters[0].length; c++) {
                        ArbGlobalGame.freeBitmap(ArbGlobalGame.animation.bmpCharacters[r][c]);
                        ArbGlobalGame.animation.bmpCharacters[r][c] = null;
                    }
                    // Character log names repeat the sheet naming: defCharacter plus a two-digit
                    // row, so row 3 is logged as 03 and row 12 as 12.
                    String character = ArbTypeGame.defCharacter;
                    if (r <= 9)
                        character += "0";
                    character += Integer.toString(r);
                    ArbGlobalGame.addMesDestroy(character);
                }
                ArbGlobalGame.animation.bmpCharacters = null;
                ArbGlobalGame.addMesDestroy("bmpCharacters");
            }

            if(bmpButton != null) {
                for (int i = 0; i < bmpButton.length; i++) {
                    ArbGlobalGame.freeBitmap(bmpButton[i]);
                    bmpButton[i] = null;
                }
                bmpButton = null;

                ArbGlobalGame.addMesDestroy("button");
            }

       } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame059", ex);
        }
    }
 //click button or level
    public void soundClick(){
        // Plays the click sample with id -1.
        playSound(arb.mhm.arbgameengine.R.raw.click);
    }

    /**
     * Handles hardware keys by page. On the menu, Up and Down move the highlight and wrap, so with
     * 4 buttons Up from 0 reaches 3, and A opens the highlighted button, whose index shifts by one
     * with the second play button. On the level page A opens the last unlocked level and Back
     * returns to the menu. During play Back pauses and other keys go to the animation.
     */
    public void eventKeyButton(ArbGlobalGame.StateKey value){//Event keyboard
        try {
        if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {//Page menu
            if (ArbGlobalGame.isKeyButton) {//select keyButton
                if(value== ArbGlobalGame.StateKey.Down) indexButtonKey++;
                if(value== ArbGlobalGame.StateKey.Up) indexButtonKey--;
                if(value== ArbGlobalGame.StateKey.Up||value== ArbGlobalGame.StateKey.Down) {
                    if( indexButtonKey>=countButtonKey) indexButtonKey=0;
                    else  if( indexButtonKey<0) indexButtonKey=countButtonKey -1;
                }
                if(value!= ArbGlobalGame.StateKey.A) {//select keyButton
                    drawMenu(-1);
                } else {
                    //индекс кнопки зависит от наличия кнопки 2 играков
                    if(indexButtonKey == 0) {
                        drawMenu(playID);
                    } else if (ArbTypeGame.isMenuPlay2 && indexButtonKey ==1){
                        drawMenu(play2ID);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==1)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==2)) {
                        drawMenu(optionID);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==2)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==3)) {
                        drawMenu(storeID);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==3)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==4)) {
                        drawMenu(exitID);
                    }
                }
            }
        } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {//key level

            if(ArbGlobalGame.isKeyButton) {
                if (value == ArbGlobalGame.StateKey.A) {//альтернатива Enter -розкрыть уровень
                    clickLastLevel();
                } else if (value == ArbGlobalGame.StateKey.Back)//назад в меню
                    showMenu(true);
            }

        } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {//Page Game
            if(ArbGlobalGame.isScroulLevel){// scoll level
                if(ArbGlobalGame.isKeyButton){// on ArbGlobalGame.isKeyButton
                    // On the level-end panel, A takes the first button with a non-zero width in
                    // the order play, next, replay; the key is then also passed to the animation.
                    if (value == ArbGlobalGame.StateKey.A){
                        if( rectLevelPlay.width()!=0) clickGamePlay();//играть
                        else if( rectLevelNext.width()!=0) clickGameNext();//cледуюший
                        else if( rectLevelReplay.width()!=0) clickGameReplay();//воспроизвести
                    } else if (value == ArbGlobalGame.StateKey.B) {
                        clickGameReplay();//воспроизвести
                    } else if (value == ArbGlobalGame.StateKey.Back) {
                        clickGameMenu();//menu
                    }
                ArbGlobalGame.animation.eventKeyScroulLevel(value);
                }
           } else {
                if (value == ArbGlobalGame.StateKey.Back) {
                    ArbGlobalGame.animation.pauseScoreLevel();
                } else
                    ArbGlobalGame.animation.eventKeyButton(value);
            }
        }
        }catch (Exception ex){
            ArbGlobalGame.addError("EngineGame328", ex);
        }
    }

    /**
     * Called last by the constructor; empty here.
     */
    public void startCreate(Context context){

    }

    /**
     * Reports the finished sample, then starts the head of the queue and shifts the other slots
     * forward by one; with an empty queue the player is marked idle.
     */
    public synchronized void completionMedia() {
        try {
            ArbGlobalGame.animation.completionMedia(currentMedia);

            if(ArbTypeGame.isSoundArray) {
                if (soundCompletion[0].resid !=-1) {
                    int res = soundCompletion[0].resid;
                    int id=soundCompletion[0].id;

                    for (int i = 0; i < soundCompletion.length - 1; i++) {//сдвигаем очередь на один элемент назад
                        soundCompletion[i].resid = soundCompletion[i + 1].resid;
                        soundCompletion[i].id = soundCompletion[i + 1].id;
                    }
                    playMedia(res,id);
                }else
                    isCompletionMedia=true;
            }
     } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame329", ex);
        }
    }

    /**
     * Drains the whole queue at once, reporting currentMedia and starting each sample in turn;
     * each start resets the same player, so only the last sample keeps playing, and the player is
     * marked idle at the end.
     */
    public synchronized void excuteCompletionMedia(){
        try {
            if(ArbTypeGame.isSoundArray) {
                while (soundCompletion[0].resid != -1) {
                    ArbGlobalGame.animation.completionMedia(currentMedia);
                    int res = soundCompletion[0].resid;
                    int id=soundCompletion[0].id;

                    for (int i = 0; i < soundCompletion.length - 1; i++) {//сдвигаем очередь на один элемент назад
                        soundCompletion[i].resid = soundCompletion[i + 1].resid;
                        soundCompletion[i].id = soundCompletion[i + 1].id;
                    }
                    playMedia(res,id);
                }
            }
            isCompletionMedia=true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame330", ex);
        }
    }
    /**
     * Number of equal rows the settings half is divided into; five toggles are drawn, and the
     * space below them is left for getRectSetting.
     */
    public int getOptionsRows(){//количество параметров опции
     return  7;
    }
    /**
     * Receives the last toggle rectangle and the row height for further settings rows; empty here.
     */
    public void getRectSetting(Canvas canvas,Rect rectTile, int heightRow){
    }

    /**
     * Receives an option slot index not handled in upClick; empty here.
     */
    public void checkRectOptions(int posRow){//ответ после нажатие мыши на экране
    }
    /**
     * Draws the single-page level counter in place of page buttons; empty here.
     */
    public  void  drawCountlevel(Canvas canvas, Rect rect){}

    public    void    upTouchKey(int xPos, int yPos){
    }

    /**
     * Persists all settings through a new ArbSettingGame instance.
     */
    public void saveSetingGame(){
        new ArbSettingGame().saveSetting();//сохранить настройки
    }

    /**
     * Reloads held progress values through a new ArbSettingGame instance before reloadInfoLevel
     * reads them.
     */
    public void reloadSetingHold(){
        new ArbSettingGame().reloadHold();
    }
}
