package arb.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import arb.mhm.arbstandard.ArbGlobal;

import java.util.Random;

public class ArbManagerGame {
	public Rect rectLevelReplay;
	public Rect rectLevelMenu;
	public Rect rectLevelPlay;
	public Rect rectLevelNext;
	public Rect rectExitMenu;
	public Rect rectOptionMenu;
	public Rect rectPlayMenu;
	public Rect rectPlay2Menu;
	public Rect rectStoreMenu;
	public Rect rectShareMenu;
	public Rect rectTypeGames[];
	public Rect rectKey;
	public Rect rectKeyInfo;
	public Rect rectKeyInfoButton;
	public boolean isDrawKey = true;
	public Rect rectKeyRange;
	public Rect rectLogoLevel;
	public Rect rectLevelMes;
	public Rect rectKup;
	public Rect rectKupLeft;
	public Rect rectKupRight;
	public Rect rectkdown;
	public Rect rectkdownLeft;
	public Rect rectkdownRight;
	public Rect rectKleft;
	public Rect rectKright;
	public Rect rectKeyQuarto;
	public Rect rectKeyA;
	public Rect rectKeyB;
	public Rect rectLevelButton[];
	private Rect rectParts[];
	private Rect rectPartsText[];
	private Rect rectPartsTitle[];
	public InfoLevel infoLevel[];
	public Rect rectMain;
	public Rect rectInfo;
	public Rect rectDraw;
	public Rect rectLogoMenu;
	public Rect rectOptions[];
	public ArbClassGame.TTextParts textParts[];
	public Rect rectLevel[];
	private boolean isDrawMenu = false;

	public Bitmap bmpLogo;
	public Bitmap bmpPro;
	public Bitmap bmpSplash;
	public Bitmap bmpBackSplash;
	private Bitmap bmpWait[];
	public Bitmap bmpSelectKey;
	public Bitmap bmpButton[];// Кнопки игры
	public Bitmap bmpShareMenu[];
	public Bitmap bmpButMenu[];// Кнопки основного меню
	public Bitmap bmpTypeGames;
	public Bitmap bmpBackground;
	private Bitmap bmpLevelFull;
	public Bitmap bmpLevelLogo;
	private Bitmap bmpImageLevel[];
	public Bitmap bmpKey[];
	public Bitmap bmpMouse[];
	public Bitmap bmpWin;
	public Bitmap bmpBackInfo;
	private Bitmap bmpBackPart;
	private Bitmap bmpParts[];

	public int centerKeyLeft = -1;
	public int centerKeyTop = -1;
	public int centerKeyX = -1;
	public int centerKeyY = -1;

	public boolean isCompletionMedia = true;
	public Random random = new Random();

	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaMusic;
	private SoundCompletion soundCompletion[];
	private boolean isStartMaxSizeFont = true;

	private int indexJoystick = -1;
	private int indexMessageProcess = 0;
	private int indexButtonKey = -1;
	private int countButtonKey = -1;
	private int currentMedia = 0;
	private int indexAnimation = -1;
	private boolean isEnableDraw = true;

	public class SoundCompletion {
		int id = -1;// Ид ресурса
		int resid = -1;// ResId
	}

	public class InfoLevel {
		public boolean isLock = true;
		public int starCount = 0;
		public int scoreLevel = 0;
	}

	public ArbManagerGame(Context context) {
		try {
			int i;
			ArbGlobalGame.addProcess("Create:ArbManagerGame");

			mediaPlayer = new MediaPlayer();
			mediaMusic = new MediaPlayer();

			if (ArbTypeGame.isSoundArray == true) {// Звуки в массиве
				mediaPlayer.setOnCompletionListener(ArbGlobalGame.act);
				isCompletionMedia = true;
				// A fixed 100 slots, created only when sounds are kept in an array. Each slot
				// starts with id and resid of -1.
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
	 * Returns null until bmpButton has been loaded.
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
	 * Needs rectMain from startMath first, because the landscape branch and reloadInfoScore both
	 * read it. If it is still null, the exception is caught and logged, and the layout stays
	 * partly built.
	 */
	public void startMathKey(Canvas canvas) {
		try {
			int rKey = 0;
			int r;
			if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.MouseAB
					|| ArbTypeGame.isInfoScore) {// Мышь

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

			if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.MouseAB) {// Мышь
				int rKeyB;
				if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// Горизонтальный

					if (ArbSettingGame.isBigKey)
						rKey = (int) (canvas.getHeight() / 2.5);
					else
						rKey = canvas.getHeight() / 3;

					r = canvas.getHeight() - rKey;
					int rMaring = rKey / 4;
					if (ArbGlobal.isTab(ArbGlobalGame.act))
						rMaring = rMaring / 2;

					rectKey = new Rect(rMaring, r - rMaring, rMaring + rKey,
							r + rKey - rMaring);

					rectKeyRange = new Rect(0, rectMain.height() / 2,
							rectMain.width() / 2, rectMain.height());

					// The pad is a 3 by 3 grid of cells rSize wide. At rKey 240 each cell is 80,
					// so rectKleft is (60, 500, 140, 580).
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

					// Each edge and corner cell grows outward by rMaring, so touches just outside
					// the drawn pad still count. Inner edges stay put, so the centre cell is not
					// covered.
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

					// This is the pad grown rMaring on every side. In the example it is (0, 360,
					// 360, 720).
					rectKeyQuarto = new Rect(rectKey);
					rectKeyQuarto.left = rectKeyQuarto.left - rMaring;
					rectKeyQuarto.right = rectKeyQuarto.right + rMaring;
					rectKeyQuarto.top = rectKeyQuarto.top - rMaring;
					rectKeyQuarto.bottom = rectKeyQuarto.bottom + rMaring;

					// Кнопки действий: по горизонтали сдвиг на половину отступа
					int rShift = rMaring / 2;

					// At 1280 by 720, rKeyB is 144, r is 562 and r1 is 1122. With rShift 30,
					// rectKeyB is (1092, 502, 1236, 646).
					rKeyB = canvas.getHeight() / 5;
					r = canvas.getHeight() - (rKeyB / 10 + rKeyB);
					int r1 = canvas.getWidth() - (rKeyB / 10 + rKeyB);

					rectKeyB = new Rect(r1 - rShift, r - rMaring, r1 + rKeyB
							- rShift, r + rKeyB - rMaring);

					// A sits one button plus a fifth to the left of B. In the example r1 is 950
					// and rectKeyA is (920, 502, 1064, 646), a 28-pixel gap.
					r1 = r1 - (rKeyB / 5 + rKeyB);

					rectKeyA = new Rect(r1 - rShift, r - rMaring, r1 + rKeyB
							- rShift, r + rKeyB - rMaring);

				} else {// Вертикальный
					// This branch also runs when screenType is still None. The pad sits flush in
					// the bottom-left corner.
					if (ArbSettingGame.isBigKey)
						rKey = (int) (canvas.getWidth() / 2.5);
					else
						rKey = canvas.getWidth() / 3;

					r = canvas.getHeight() - rKey;
					rectKey = new Rect(0, r, rKey, r + rKey);

					// Here rMaring is the cell size, a third of rKey, not a margin. The touch
					// cells and rectKeyQuarto are not enlarged.
					int rMaring = rKey / 3;
					// Кнопки

					rectKleft = new Rect(rectKey.left, rectKey.top + rMaring,
							rectKey.left + rMaring, rectKey.top + rMaring * 2);
					rectKright = new Rect(rectKey.right - rMaring,
							rectKleft.top, rectKey.right, rectKleft.bottom);
					rectKup = new Rect(rectKleft.right, rectKey.top,
							rectKright.left, rectKey.top + rMaring);
					rectkdown = new Rect(rectKup.left, rectKey.bottom - rMaring,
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

			if (ArbTypeGame.isInfoScore)
				reloadInfoScore(rectMain);

		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame065", e);
		}
	}

	/**
	 * r is a fourteenth of the height, 51 at 720. The x positions use width() from 0, so they line
	 * up only when the rect's left edge is 0.
	 */
	public void reloadInfoScore(Rect rectExchangeScreen) {
		try {
			int r = rectExchangeScreen.height() / 14;

			int r1 = rectExchangeScreen.width() - r;
			rectKeyInfo = new Rect(r1, rectExchangeScreen.top, r1 + r,
					rectExchangeScreen.top + r);

			rectKeyInfoButton = new Rect(rectKeyInfo);
			// The touch area grows one square left and one down, so it is 2r by 2r around the r by
			// r info square.
			rectKeyInfoButton.left -= rectKeyInfo.height();
			rectKeyInfoButton.bottom += rectKeyInfo.height();

			// A full-width strip r tall along the top of the given rect.
			rectInfo = new Rect(0, rectExchangeScreen.top,
					rectExchangeScreen.width(), rectExchangeScreen.top + r);
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame301", e);
		}

	}

	/**
	 * Allocates two full-screen ARGB_8888 bitmaps at 4 bytes per pixel, about 3.7 MB each at 1280
	 * by 720.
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
			
			// Only an unset type is derived from the aspect ratio. A square screen counts as
			// vertical.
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
				// Landscape 1280 by 720 gives 64 horizontally and 72 vertically. Portrait swaps
				// width and height, so 720 by 1280 gives the same 64 and 72.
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
	 * Indices into bmpButton, as used by the getters above.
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

	private final int keyAID = 0;
	private final int keyBID = 1;
	private final int infoID = 2;

	/**
	 * Indices into bmpButMenu. Each button is followed by its pressed image.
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

	private final int joystickRightID = 0;
	private final int joystickLeftID = 1;
	private final int joystickTopID = 2;
	private final int joystickBottomID = 3;
	private final int joystickAID = 4;
	private final int joystickBID = 5;
	private final int joystickBackID = 6;

	private int joystickLeft = 0;
	private int joystickRight = 0;
	private int joystickTop = 0;
	private int joystickBottom = 0;
	private int joystickA = 0;
	private int joystickB = 0;
	private int joystickBack = 0;

	private final int playID = 0;
	private final int play2ID = 1;
	private final int optionID = 2;
	private final int storeID = 3;
	private final int exitID = 4;
	private final int shareID = 5;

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
	 * Runs its body only once. Later calls keep the existing level progress.
	 */
	private void createLevel() {
		try {
			int i;
			if (infoLevel == null) {

				// Every level starts locked, with 0 stars and 0 score.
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

	public void reloadLevel() {
		try {
			// The array must exist before reloadInfoLevel fills it.
			createLevel();
			reloadInfoLevel();
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame075", e);
		}
	}

	public void drawColor(Canvas canvas, Rect rect, int color) {
		try {
			// A new Paint is allocated on every call.
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame304", e);
		}
	}
}
