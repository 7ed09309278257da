package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.ArbGlobal;

public class ArbManagerGame
{
	private Bitmap[] bmpImageLevel;
    public Bitmap   bmpBackground,bmpTypeGames,bmpLogo, bmpLevelLogo;
    public Bitmap[] bmpButMenu,bmpShareMenu;

    public Rect      rectLogoMenu,rectPlayMenu,rectPlay2Menu,rectOptionMenu,rectStoreMenu,rectExitMenu, rectShareMenu;
    public Rect[]    rectTypeGames,rectLevelButton,rectLevel;

	private int      	 indexButtonKey = -1,countButtonKey=-1;
    private int   joystickLeft,joystickRight,joystickTop,joystickBottom,joystickA,joystickB,joystickBack;
    private boolean isStartMaxSizeFont;


    public void setLevel1()
    {
        try
        {
            // With isLevel1 set, level 0 goes through showLevel; otherwise the menu is torn down
            // and levelID reset before level 0 starts as new.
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
            int musicRes = ArbFile.getRawID(ArbGlobalGame.act, ArbTypeGame.musicBack);
            // Only a positive raw id is played; otherwise the game stays silent.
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
            destroyLevel();
            setTypePage(ArbGlobalGame.TypePage.Game);
            // Auto-draw is off while the level is built so no half-initialised frame is rendered;
            // one frame is drawn by hand before it is turned back on.
            ArbGlobalGame.isAutoDraw=false;
			ArbGlobalGame.animation.setLevel(id, isNew);

			// When levels run on their own thread, the background is not set here.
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
        // Back presses are ignored while a page is being built or animated. The method always
        // returns false.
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
			// Back navigation: a game pauses, parts go to the menu, levels go to parts or the menu
			// depending on isPartGames, options save and go to the menu, and the menu closes the
			// games.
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
		ArbGlobalGame.addMes("clickBackOption");
		// Both the joystick mapping and the game settings are stored before leaving the options
		// page.
		saveSeting();
        saveSetingGame();
		ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
		showMenu(true);
    }

	private void saveSeting()
	{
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
		try
        {
            // Needs rectLogoMenu already laid out. The share button is a square at the bottom-left
            // corner whose side is a tenth of the logo width; the top is derived from the width to
            // keep it square.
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
			// Nothing can be drawn before the surface bitmap exists, so the call is ignored until
			// then.
			if (ArbGlobalGame.surface.bmpDraw==null)
            {
                return;
            }
            ArbGlobalGame.isKeyButton=false;
            ArbGlobalGame.refreshRate=ArbConstGame.refreshRate;
			// -1 means no menu button is selected by key. The menu has 4 key-selectable buttons,
			// or 5 with the second play button.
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
			// Only this path draws on a background thread and turns key navigation back on; the
			// direct paths leave isKeyButton false.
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
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
                try
                {
                    // Touch and auto-draw stay off while the animated menu is drawn so no input or
                    // frame interleaves with the layout; both are restored only after drawing
                    // completes.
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
            cas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            int halfW = cas.getWidth() / 2;
            int cutH = cas.getHeight();
            int cutV = cutH / 11;
            int mTop = cas.getHeight() - cutV;

            // Layout example for a 1920x1080 canvas: halfW=960, cutV=1080/11=98, mTop=982, so the
            // logo fills (98,98)-(960,982) on the left half and the buttons use the right half.
            rectLogoMenu = new Rect(cutV, cutV, halfW, mTop);
            Rect rectLogoOrg = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());

            Rect rectTypeGamesView = new Rect(rectLogoMenu);
            if (ArbTypeGame.counTypeGames!=0)
            {
                // The bottom fifth of the logo area becomes the type-games strip; with the example
                // above, hCutV=176, so the logo ends at 806 and the strip spans 806..982.
                int hCutV = rectLogoMenu.height() / 5;
                rectLogoMenu.bottom-=hCutV;

                rectTypeGamesView.top = rectLogoMenu.bottom;
                rectTypeGamesView.bottom = rectTypeGamesView.top + hCutV;

                int szW=rectTypeGamesView.width() / ArbTypeGame.counTypeGames;
                // Strips are laid left to right with equal integer width, so the division
                // remainder is left uncovered at the right end; for example 862 px over 3 types
                // gives 287 px each, ending 1 px short. rectTypeGames must already hold at least
                // counTypeGames entries.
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
                // The logo slides down from mTop pixels above its final place. Frames are drawn
                // only at i = mTop-1 and at multiples of 35, so the last frame (i = 0) always
                // lands exactly on rectLogoMenu.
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

            // The divisor grows by 2 for the second play button and shrinks by 2 without the store
            // button, so the visible buttons and their gaps always fit the height.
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

            // Each button is two units tall, and each following button steps down by cutH +
            // cutH/5. With 1080 px and squareType 11: cutV=98, cutH=196, play spans 98..294, and
            // the step is 235.
            cutH = cutV * 2;
            rectPlayMenu = new Rect(halfW + cutV, cutV, halfW * 2 - cutV, cutV + cutH);

            cas.drawBitmap(bmpButMenu[0], null, rectPlayMenu, null);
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
                cas.drawBitmap(bmpButMenu[8], null, rectPlay2Menu, null);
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
            cas.drawBitmap(bmpButMenu[2], null, rectOptionMenu, null);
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

                cas.drawBitmap(bmpButMenu[4], null, rectStoreMenu, null);
                if (ArbDeveloper.isDraw)
                {
                    drawColor(cas, rectStoreMenu, Color.GREEN);
                }
                draw();
                ArbGlobal.sleepThread(75);
            }
            else
            {
                // A hidden store button collapses to zero height at the option button's top, so
                // the exit button takes the store's slot one step below the option button.
                rectStoreMenu.bottom = rectStoreMenu.top;
            }

            rectExitMenu = new Rect(rectStoreMenu);
            rectExitMenu.top += cutH + (cutH / 5);
            // Height is copied from the option button because rectStoreMenu may be zero-height
            // here.
            rectExitMenu.bottom = rectExitMenu.top + rectOptionMenu.height();

            cas.drawBitmap(bmpButMenu[6], null, rectExitMenu, null);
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
            cas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            // Ten row units by default; +2 for the second play button, +1 for the type-games
            // strip, -2 without the store button.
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
            // Layout example for a 1080x1920 canvas with squareType 10: cutV=108, cutH=192,
            // scale=21, the logo fills (21,21)-(1059,672), and the first row starts at
            // startSize=768.
            int cutV = cas.getWidth() / 10;
            int cutH = cas.getHeight()/squareType;

            int scale = cutV / 5;
            rectLogoMenu = new Rect(scale, scale, cas.getWidth() - scale, (int) (cutH * 3.5));
            Rect rectLogoOrg = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());

            if (ArbTypeGame.isAnimLogo)
            {
                // Same slide-in as the horizontal menu, over a shorter distance (cutH-scale) with
                // a frame every 20 px; i = 0 always lands on the final position.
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

                // Every later row steps down by cutH + cutH/3, which is 256 px in the 1920-high
                // example.
                startSize += cutH+(cutH / 3);
            }

            rectPlayMenu = new Rect(cutV, startSize, cutV * 9, startSize + cutH);
            cas.drawBitmap(bmpButMenu[0], null, rectPlayMenu, null);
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
                cas.drawBitmap(bmpButMenu[8], null, rectPlay2Menu, null);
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
            cas.drawBitmap(bmpButMenu[2], null, rectOptionMenu, null);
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

                cas.drawBitmap(bmpButMenu[4], null, rectStoreMenu, null);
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

            cas.drawBitmap(bmpButMenu[6], null, rectExitMenu, null);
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

    private void afterShowMenu()
    {
        // One-shot: the font sizes are measured once, after the first menu has been drawn on the
        // surface bitmap.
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
		try
		{
			// Both arrays are recreated on each call, sized by the levels per page and the page
			// count.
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

    private void loadImageLevel()
    {
        try
        {
            bmpLevelLogo = ArbGlobalGame.animation.getFileBmp("logo_level");

            if (ArbTypeGame.isImageLevel)
            {
                // One image per level slot across all pages: rows x columns x pages.
                int countImage = ArbConstGame.rowCountLevelVertical* ArbConstGame.colCountLevelVertical*ArbTypeGame.pageCountlevel;
                bmpImageLevel = new Bitmap[countImage];
                for (int i = 0; i < countImage; i++)
                {
                    // Indices 0..9 are zero-padded to two digits ("image_level_00" to
                    // "image_level_09"); from 10 on, the plain number is used.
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
}
