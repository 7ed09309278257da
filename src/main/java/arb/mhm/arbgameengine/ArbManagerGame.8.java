package arb.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ArbManagerGame {
    public Rect[] rectLevel;//рект рисования уровней
    public Rect[] rectLevelButton;
    public  Rect rectLevelPlay, rectLevelNext, rectLevelReplay;//играть , следущий, воспроизвести
    private Bitmap[] bmpImageLevel;//Images levels
    private Bitmap bmpLevelFull;//Full Image levels

    public Bitmap bmpSelectKey;//select key
    public Bitmap bmpLevelLogo;//логотип уровня
    public Bitmap   bmpWin;
    public Bitmap bmpBackground, bmpBackInfo;
    public Bitmap[] bmpButton,bmpKey,bmpMouse;

    public Rect rectKey, rectKeyRange;//MouseAB [внутренний Rect key, внешний Rect контура]
    private int indexButtonKey=-1, countButtonKey=-1;//выбыр кнопки key
    public int centerKeyX;//Позиция центра key
    public int centerKeyY;//Позиция центра key
    public int centerKeyLeft, centerKeyTop;//левая верхняя позиция key

    private int currentMedia;
    public boolean isCompletionMedia;

    /**
     * Every level starts locked, with zero stars and zero score.
     */
    public class InfoLevel {//информаци про уровень
        public   boolean isLock=true;//закрыть или открыть уровень
        public  int starCount=0;
        public int scoreLevel=0;
    }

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
                // The count is rows times columns times pages, e.g. 3*4*2 = 24. bmpImageLevel must
                // hold at least that many entries.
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
            // An exception stops the remaining frees, so later bitmaps in this method stay
            // allocated.
            ArbGlobalGame.addError("EngineGame038", ex);
        }
    }

    /**
     * A value of -1 in id and resid marks an empty queue slot.
     */
    public class SoundCompletion {
        int id = -1;
        int resid = -1;
    }

    /**
     * This is a queue with its head at index 0, consumed by completionMedia and
     * excuteCompletionMedia.
     */
    private ArbManagerGame.SoundCompletion[] soundCompletion;//очередь музыки

    public void onDownEvent(float xPx, float yPx) {
        try {
            if(ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB){
                if(ArbSettingGame.isMoveKey)//потяни участок и брос в нужном месте
                if (ArbGlobalGame.checkRect(rectKeyRange,xPx,yPx)){
                    int x1=(int)xPx;
                    int y1=(int)yPx;

                    // The key is centred on the touch point. A touch at (200,300) with an 80x60
                    // key gives left 160 and top 270.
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

    public void onMoveEvent(float xPx, float yPx) {
        ArbGlobalGame.animation.onMoveEvent(xPx, yPx);
    }

    public void onUpEvent(float xPx, float yPx) {
        ArbGlobalGame.animation.onUpEvent(xPx, yPx);

     }

    public void onSecondsEvent() {
        ArbGlobalGame.animation.onSecondsEvent();
    }

    //  destroys objects
    public void destroy() {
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

                // The key bitmaps are freed in MouseAB mode or when the score info is on. The
                // mouse bitmaps are freed only in MouseAB mode.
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
                    // Every row uses the width of row 0, so all rows must have the same length.
                    for (int c = 0; c < ArbGlobalGame.animation.bmpCharacters[0].length; c++) {
                        ArbGlobalGame.freeBitmap(ArbGlobalGame.animation.bmpCharacters[r][c]);
                        ArbGlobalGame.animation.bmpCharacters[r][c] = null;
                    }
                    String character = ArbTypeGame.defCharacter;
                    // Rows up to 9 get a leading zero in the logged name, so row 3 logs as
                    // defCharacter + "03" and row 10 as defCharacter + "10".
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
            // Any failure skips every free after it, including the surface's bmpDraw.
            ArbGlobalGame.addError("EngineGame059", ex);
        }
    }
 //click button or level
    public void soundClick(){
        playSound(R.raw.click);
    }

    public void eventKeyButton(ArbGlobalGame.StateKey value){//Event keyboard
        try {
        if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {//Page menu
            if (ArbGlobalGame.isKeyButton) {//select keyButton
                if(value== ArbGlobalGame.StateKey.Down) indexButtonKey++;
                if(value== ArbGlobalGame.StateKey.Up) indexButtonKey--;
                if(value== ArbGlobalGame.StateKey.Up||value== ArbGlobalGame.StateKey.Down) {
                    // The selection wraps around. With countButtonKey 4, Down from index 3 gives 0
                    // and Up from 0 gives 3.
                    if( indexButtonKey>=countButtonKey) indexButtonKey=0;
                    else  if( indexButtonKey<0) indexButtonKey=countButtonKey -1;
                }
                // Any key other than A redraws the menu with -1 instead of a button index.
                if(value!= ArbGlobalGame.StateKey.A) {//select keyButton
                    drawMenu(-1);
                } else {
                    //индекс кнопки зависит от наличия кнопки 2 играков
                    if(indexButtonKey == 0) {
                        // Without the two-player button, the indices after 0 move down by one.
                        // With isMenuPlay2 false, index 2 gives drawMenu(3); with it true, index 2
                        // gives drawMenu(2).
                        drawMenu(0);
                    } else if (ArbTypeGame.isMenuPlay2 && indexButtonKey ==1){
                        drawMenu(1);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==1)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==2)) {
                        drawMenu(2);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==2)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==3)) {
                        drawMenu(3);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey ==3)||
                            (ArbTypeGame.isMenuPlay2 && indexButtonKey ==4)) {
                        drawMenu(4);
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
                    if (value == ArbGlobalGame.StateKey.A){
                        // A width of zero marks a hidden button, so A fires the first shown one in
                        // the order Play, Next, Replay.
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

    public void startCreate(Context context2){

    }

    public void completionMedia() {
        try {
            ArbGlobalGame.animation.completionMedia(currentMedia);

            if(ArbTypeGame.isSoundArray) {
                // A resid of -1 at the head means nothing is queued, so only the completion flag
                // is set. This needs soundCompletion to be filled whenever isSoundArray is on;
                // otherwise the exception is logged as EngineGame329.
                if (soundCompletion[0].resid !=-1) {
                    int surfaceSound = soundCompletion[0].resid;
                    int id=soundCompletion[0].id;

                    // The head of the queue is read into locals first because this shift
                    // overwrites slot 0. Each slot takes the values of the next one; the last slot
                    // keeps its own values.
                    for (int i = 0; i < soundCompletion.length - 1; i++) {//сдвигаем очередь на один элемент назад
                        soundCompletion[i].resid = soundCompletion[i + 1].resid;
                        soundCompletion[i].id = soundCompletion[i + 1].id;
                    }
                    playMedia(surfaceSound,id);
                }else
                    isCompletionMedia=true;
            }
     } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame329", ex);
        }
    }

    public   void excuteCompletionMedia(){
        try {
            if(ArbTypeGame.isSoundArray) {
                // Plays every queued sound in turn. Before each one the animation gets the
                // completion call for currentMedia. The loop stops only when slot 0 reads -1 after
                // a shift.
                while (soundCompletion[0].resid != -1) {
                    ArbGlobalGame.animation.completionMedia(currentMedia);
                    int surfaceSound = soundCompletion[0].resid;
                    int id=soundCompletion[0].id;

                    for (int i = 0; i < soundCompletion.length - 1; i++) {//сдвигаем очередь на один элемент назад
                        soundCompletion[i].resid = soundCompletion[i + 1].resid;
                        soundCompletion[i].id = soundCompletion[i + 1].id;
                    }
                    playMedia(surfaceSound,id);
                }
            }
            // This is set even when isSoundArray is off, so callers always see completion after
            // this method.
            isCompletionMedia=true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame330", ex);
        }
    }
    public int getOptionsRows(){//количество параметров опции
     // The options screen always has a fixed seven rows.
     return  7;
    }
    public void getRectSetting(Canvas canvas,Rect rectTile, int rectRow){
    }

    public void checkRectOptions(int posRow){//ответ после нажатие мыши на экране
    }
    public  void  drawCountlevel(Canvas canvas, Rect rectLevel){}

    public    void    upTouchKey(int xPos, int yPos){
    }

    public void saveSetingGame(){
        // A new settings object is created on each save.
        ArbSettingGame setingGame = new ArbSettingGame();
        setingGame.saveSetting();//сохранить настройки
    }

    public void reloadSetingHold(){
        ArbSettingGame setingHold= new ArbSettingGame();
                setingHold.reloadHold();
    }
 }
