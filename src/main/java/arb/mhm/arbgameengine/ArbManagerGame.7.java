package arb.mhm.arbgameengine;
import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbsqlserver.ArbDbCursor;
import arb.mhm.arbstandard.ArbDeveloper;

public class ArbManagerGame {

    private final int levelID;

    /**Счетчик нажатий для отображения сообщения впроцессе разработки*/
    private int indexMessageProcess;

    public Bitmap bmpLogo;
    public Bitmap[] bmpShareMenu;
    public Bitmap[] bmpButMenu;

    public Bitmap bmpTypeGames;

    public Rect[] rectTypeGames;

    public Rect rectLevelMenu,rectLevelReplay;
    public Rect rectLevelNext,rectLevelPlay;
    public Rect rectLevelMes;

    public Rect rectKeyInfoButton;

    public Rect rectKeyRange;

    public Rect rectKeyA,rectKeyB;
    public Rect rectKey,rectKeyQuarto;

    public Rect rectKup,rectKright,rectKleft,rectkdown;
    public Rect rectKupLeft,rectKupRight,rectkdownLeft,rectkdownRight;

    private Bitmap[] bmpWait;

    public Bitmap bmpSplash;
    public Bitmap bmpBackSplash;

    public Bitmap[] bmpButton;

    private int countButtonKey=-1;

    private int joystickLeft;
    private int joystickRight;
    private int joystickTop;
    private int joystickBottom;
    private int joystickA;
    private int joystickB;
    private int joystickBack;

    private int indexJoystick;

    public int centerKeyX,centerKeyY;

    /**
     * New levels start locked with zero stars and zero score.
     */
    public class InfoLevel{
        public boolean isLock =true;
        public int starCount =0;
        public int scoreLevel=0;
    }

    public InfoLevel[] infoLevel;

    private void isEnableMessageProcess(){
        /* Выводится сообщение в процессе разработки*/
        indexMessageProcess++;
        // Without isApp the message appears only on exactly the third call. The counter keeps
        // growing, so later calls show nothing.
        if(indexMessageProcess==3||ArbDeveloper.isApp){
            ArbGlobalGame.act.showMessageProcess();
        }
    }
    /** Обработка нажатия кнопки на экране выбора уровней */
    public void clickButtonLevel(int count) {
        try{
            // Locked levels ignore the tap unless isImageLevel or ArbDeveloper.isApp is set. An
            // out-of-range count ends up in the catch and is logged.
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
            // -1 means no joystick slot is being reassigned. Slots 0 to 6 map to right, left, top,
            // bottom, A, B and back.
            if(indexJoystick==-1) return;

            if(indexJoystick==0) joystickRight=keyCode;
            if(indexJoystick==1) joystickLeft=keyCode;
            if(indexJoystick==2) joystickTop=keyCode;
            if(indexJoystick==3) joystickBottom=keyCode;
            if(indexJoystick==4) joystickA=keyCode;
            if(indexJoystick==5) joystickB=keyCode;
            if(indexJoystick==6) joystickBack=keyCode;

            // Auto drawing is switched off only while the options screen is redrawn with the new
            // key.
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

    public void moveKey(int btnState,int tmpState){
        try {
            if(!ArbGlobalGame.isKeyboard) return;

            if(ArbTypeGame.typeKeyboard== ArbClassGame.TypeKeyboard.MouseAB){
                // A centre of -1 on either axis selects the fixed pad. There the quarto area is
                // hit-tested first, then each arrow rect. Diagonals are only checked when
                // isKeyCircular is set.
                if(centerKeyX==-1||centerKeyY==-1) {
                    if(ArbGlobalGame.checkRect(rectKeyQuarto,btnState,tmpState)){
                        if(ArbGlobalGame.checkRect(rectKleft,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                        else if(ArbGlobalGame.checkRect(rectKright,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                        else if(ArbGlobalGame.checkRect(rectKup,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;
                        else if(ArbGlobalGame.checkRect(rectkdown,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                        else if(ArbSettingGame.isKeyCircular){
                            if(ArbGlobalGame.checkRect(rectKupLeft,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.UpLeft;
                            else if(ArbGlobalGame.checkRect(rectKupRight,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.UpRight;
                            else if(ArbGlobalGame.checkRect(rectkdownLeft,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.DownLeft;
                            else if(ArbGlobalGame.checkRect(rectkdownRight,btnState,tmpState)) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.DownRight;
                        }
                        // Fires for any touch inside the quarto area, even when no arrow rect
                        // matched and stateKey is unchanged.
                        eventKeyMove();
                    }
                } else{
                    if(ArbGlobalGame.checkRect(rectKeyRange,btnState,tmpState)){
                        // Floating stick: a touch within delta of the centre row gives left or
                        // right, and within delta of the centre column gives up or down. Anywhere
                        // else the horizontal direction wins. With rectKey height 200, delta is
                        // 50. A touch at (cx+30, cy+70) gives Down; one at (cx+80, cy+70) gives
                        // Right. The bounds are strict, so an offset of exactly 50 is outside the
                        // band.
                        int delta=rectKey.height()/4;
                        if(centerKeyY-delta<tmpState&&centerKeyY+delta>tmpState){
                            if(centerKeyX<btnState){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                                eventKeyMove();
                                return;
                            }else
                            if(centerKeyX>btnState){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                                eventKeyMove();
                                return;
                            }
                        }else
                        if(centerKeyX-delta<btnState&&centerKeyX+delta>btnState){
                            if(centerKeyY<tmpState){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                                eventKeyMove();
                                return;
                            }else
                            if(centerKeyY>tmpState){
                                ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;
                                eventKeyMove();
                                return;
                            }
                        }

                        // Reached outside both bands, or when the touch sits exactly on the
                        // centre. On the centre no branch matches and the previous stateKey is
                        // sent again.
                        if(centerKeyX<btnState) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Right;
                        else
                        if(centerKeyX>btnState) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Left;
                        else
                        if(centerKeyY<tmpState) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Down;
                        else
                        if(centerKeyY>tmpState) ArbGlobalGame.stateKey= ArbGlobalGame.StateKey.Up;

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
    public void changeStateKey(ArbGlobalGame.StateKey tmpState){
        try {
            ArbGlobalGame.stateKey=tmpState;
            ArbGlobalGame.animation.changeStateKey(tmpState);
        }
        catch (Exception e){
            ArbGlobalGame.addError("EngineGame323",e);
        }
    }

    /** Обработка перехода в меню уровней */
    public void showMenuLevel(){
        try {
            soundClick();
            // The level animation is released before the menu is shown.
            ArbGlobalGame.animation.destroy();
            showMenu(true);

            // The "Menu" interstitial takes precedence. The smart one is shown only when no
            // interstitial has been viewed yet.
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
        // Replay runs off the calling thread. Resetting indexShowInfo to countShowInfo shows the
        // level info again on restart.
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
        try {
            // The first matching rect wins. The message rect reacts only in developer builds.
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
        ArbGlobalGame.addMes("clickGameNext: Start");
        try {
            soundClick();
            ArbGlobalGame.refreshRate=ArbTypeGame.refreshRate;

            // holdLevel is 1-based, since clickButtonLevel starts level count+1. Finishing level 4
            // stores results in infoLevel[3] and starts level 5. The local levelID hides the field
            // of the same name.
            int levelID=ArbGlobalGame.animation.holdLevel-1;

            createLevel();

            infoLevel[levelID].isLock =false;
            infoLevel[levelID].starCount=ArbGlobalGame.starLevel;
            infoLevel[levelID].scoreLevel=ArbGlobalGame.scoreLevel;
            // The save only posts a task, so the next level starts without waiting for the data to
            // be written.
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
        clickGamePlay(true);
    }

    public void clickGamePlay(boolean isSound){
        ArbGlobalGame.addMes("clickGamePlay: Start");
        try {
            if(isSound)
                soundClick();

            // Restores the normal frame rate and turns level scrolling off. It enables the
            // keyboard and animation before music and ads resume.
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
    public void clickKey(int btnState,int tmpState){
        try {
            if(ArbTypeGame.typeKeyboard== ArbClassGame.TypeKeyboard.MouseAB){
                // A is tested before B, so a touch where both rects overlap counts as A.
                if(ArbGlobalGame.checkRect(rectKeyA,btnState,tmpState))
                    eventKeyButton(ArbGlobalGame.StateKey.A);
                else
                if(ArbGlobalGame.checkRect(rectKeyB,btnState,tmpState))
                    eventKeyButton(ArbGlobalGame.StateKey.B);
            }

            if(ArbGlobalGame.checkRect(rectKeyInfoButton,btnState,tmpState)){
                // Toggles the info panel between hidden (0) and a full countShowInfo.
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
        try {

            if(ArbSettingGame.checkLoad()){
                reloadSetingHold();
                for(int i=0;i< infoLevel.length;i++){
                    // Keys look like "level_3_type2" plus a suffix. They must match the keys built
                    // in saveInfoLevelThread, or saved progress is not found. They use
                    // ArbGlobalGame.levelID, not this class's field.
                    String keyName="level_"+Integer.toString(i)+"_type"+Integer.toString(ArbGlobalGame.levelID);
                    // A missing key reads as locked with zero stars and score, matching the
                    // InfoLevel defaults.
                    infoLevel[i].isLock =ArbSettingGame.getBoolHold(keyName +"il",true);
                    infoLevel[i].starCount =ArbSettingGame.getIntHold(keyName +"sc",0);
                    infoLevel[i].scoreLevel=ArbSettingGame.getIntHold(keyName +"sl",0);
                }
            }

            // Only levels still locked and below unLockLevel are opened and given 10 stars and
            // score 100. With unLockLevel 3 that is levels 0 to 2. Levels already open keep their
            // own results.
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

            // Unlocks the first level still locked, with zero stars and score, and stops there.
            // countButtonKey becomes the number of unlocked levels ahead of it. With levels 0 and
            // 1 open and 2 locked, level 2 opens and countButtonKey is 2. If none is locked it
            // equals infoLevel.length. If level 0 is locked it keeps its previous value, which
            // starts at -1.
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

    public void saveInfoLevel(){
        try {
            // Posts to the UI thread, which then starts the background save.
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
     * Runs on a new thread started from the UI thread. It reads every row of options into parallel
     * key and Name arrays and passes them to each setter. With no rows both arrays stay null.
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
                            // Starting at -1 makes the first row land at index 0. The loop relies
                            // on the cursor yielding no more rows than getCountRow reported.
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
                        // Closes the cursor even when reading a row throws.
                        if(cur!=null)
                            cur.close();
                    }

                    ArbSettingGame.setStr(keyArr,mesArr,"save_version", "1.0.0.1");

                    for(int i=0;i< infoLevel.length;i++){
                        String keyName="level_"+Integer.toString(i)+"_type"+Integer.toString(ArbGlobalGame.levelID);
                        // An open level with no stars is stored as locked. On the next reload the
                        // loop above opens it again as the first locked level, so the frontier
                        // level stays open without its progress being kept.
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
        try {
            ArbGlobalGame.addProcess("Load","ArbManagerGame-ImageMenu");
            bmpLogo=ArbGlobalGame.animation.getFileBmp("logo");

            bmpShareMenu=new Bitmap[2];
            ArbGlobalGame.animation.getFileBitmap("share_menu",bmpShareMenu,1,2);
            if(ArbTypeGame.isMenuPlay2){
                // The array size is the product of the two grid arguments: 5×2 = 10 or 4×2 = 8.
                bmpButMenu=new Bitmap[10];
                ArbGlobalGame.animation.getFileBitmap("but_menu",bmpButMenu,5,2);
            }
            else{
                bmpButMenu=new Bitmap[8];
                ArbGlobalGame.animation.getFileBitmap("but_menu",bmpButMenu,4,2);
            }
            // With zero game types, rectTypeGames and bmpTypeGames are left as they were.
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
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Splash");
            ArbGlobalGame.freeBitmap(bmpSplash);
            // Fields are nulled after freeing so later destroy calls pass null instead of a freed
            // bitmap.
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
        try {
            ArbGlobalGame.addProcess("Destroy","ArbManagerGame-Options");
            // The logo is shared with the main menu. Whichever destroy runs second receives null
            // here.
            ArbGlobalGame.freeBitmap(bmpLogo);
            bmpLogo =null;
            ArbGlobalGame.addMesDestroy("logo");
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame055",e);
        }
    }

    /** Уничтожение всех изображений игрового процесса. */
    public void destroyAnimation(){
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

}
