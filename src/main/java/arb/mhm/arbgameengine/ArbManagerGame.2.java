package arb.mhm.arbgameengine;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbRating;

/**
 * Draws the game screen, the on-screen keys, the splash and logo, and plays sound effects and
 * background music. It works through the static state in ArbGlobalGame, ArbSettingGame and
 * ArbTypeGame.
 */
public class ArbManagerGame {

	public boolean isDrawKey=true;
	private int indexButtonKey=-1;
    private int countButtonKey=-1;
    
    public Rect rectKup;
	public Rect rectKleft;
	public Rect rectKright;
	public Rect rectkdown;
    
	public Rect rectKupLeft;
	public Rect rectKupRight;
	
	public Rect rectkdownLeft;
	public Rect rectkdownRight;

	public Rect rectKey;
	public Rect rectKeyB;
	public Rect rectKeyA;
	
	public Rect rectKeyInfo;
	
	public Rect rectInfo;
	
	public int centerKeyLeft;
	public int centerKeyTop;
	
	public Rect rectDraw;
	
	public Bitmap[] bmpMouse;
	public Bitmap[] bmpKey;
	
	private int indexAnimation;
	
	private Bitmap[] bmpWait;
	public Bitmap bmpSplash;
	public Bitmap bmpPro;
	
	public Bitmap bmpBackInfo;
	public Bitmap bmpBackground;
	public Bitmap bmpBackSplash;
	
	public void drawKeyCircular(Canvas canvas,Bitmap bmp)
	{
		try
		{
           // Developer overlay that colours each direction's touch zone.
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
			 
             // A -1 in either coordinate means the pad has not been moved, so it stays at rectKey.
             // A moved pad keeps rectKey's width and height.
             if(centerKeyLeft!=-1 && centerKeyTop!=-1)
        	 rectBand=new Rect(centerKeyLeft,centerKeyTop,centerKeyLeft+rectKey.width(),centerKeyTop+rectKey.height());
             
			canvas.drawBitmap(bmp,null,rectBand,null);
		 }
		 else canvas.drawBitmap(bmp,null,rectKey,null);
		 
		}catch(Exception ex){ArbGlobalGame.addError("EngineGame305",ex);}
	}
	
	public void drawKey(Canvas canvas)
	{
  	  try
  	  {
  		  if(ArbGlobalGame.isKeyboard==true)
  		  {
           if(ArbTypeGame.isInfoScore){
        	canvas.drawBitmap(bmpKey[2],null,rectKeyInfo,null);
           }
           
           if(isDrawKey==true)
           {
       	    if(ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.MouseAB) 
  		    {
    			if(ArbSettingGame.isKeyCircular==false)	
    				canvas.drawBitmap(bmpMouse[0],null,rectKey,null);
    			else
    			{
    				// Each direction state picks its own pad image. Any other state falls back to
    				// image 0.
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
    			// The A and B buttons are drawn in both the plain and the circular pad modes.
    			canvas.drawBitmap(bmpKey[0],null,rectKeyA,null);
  			    canvas.drawBitmap(bmpKey[1],null,rectKeyB,null);
   		     } 
           }
  		  }
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame112",ex);}
	}
	
	public void drawInfo()
	{
		if(ArbTypeGame.isInfoScore==false)
			return;
		
	  try
	  {
		  // The panel is painted into the off-screen bmpDraw, not the screen canvas. It appears
		  // when drawFull() copies that bitmap.
		  Canvas canvas=new Canvas(ArbGlobalGame.surface.bmpDraw);
		  
		  canvas.drawBitmap(bmpBackInfo,null,rectInfo,null);
		  ArbGlobalGame.animation.drawInfo(canvas);
		  
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame052",ex);}
	}
	
	public void drawGame(Canvas canvas)
	{
      try
      {
    	  if(ArbGlobalGame.typePage!=ArbGlobalGame.TypePage.Game)
    		  return;
    	  
    	  // Repaints the animation only when the global frame index has moved since the last
    	  // paint.
    	  if(indexAnimation==ArbGlobalGame.indexAnimation)
    		  return;
    	  
    	  try
    	  {
              // The index is recorded before drawing, so an animation that throws is not retried
              // for the same frame.
              indexAnimation=ArbGlobalGame.indexAnimation;
              ArbGlobalGame.animation.draw();  
              
    	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame051",ex);}
    	  
          // indexShowInfo counts down the frames that still show the info panel. For example, 3
          // gives three more panels.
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
	
	public void drawFull(Canvas canvas)
	{
	  if(ArbGlobalGame.surface.bmpDraw==null)
		  return;
		
	 try
	 {
		 drawGame(canvas);
		
		 // The target rectangle is taken from the first canvas and reused on every later frame.
		 if(rectDraw==null)
		 {
			 rectDraw=new Rect(0,0,canvas.getWidth(),canvas.getHeight());
		 }
		
		 canvas.drawBitmap(ArbGlobalGame.surface.bmpDraw,null,rectDraw,null);
		 
		 drawKey(canvas);
		 
	 }catch(Exception ex){ArbGlobalGame.addError("EngineGame002",ex);}
	}

    public void drawGame()
    {
    	try
    	{
            // Setting -1 makes the next drawGame(Canvas) see a changed frame index and redraw,
            // unless the global index is itself -1.
            indexAnimation=-1;    		
    		draw();
    	}catch(Exception ex){ArbGlobalGame.addError("EngineGame306",ex);}
    }
    
    private void drawLogo(Canvas canvas)
    {
      try
      {
    	canvas.drawColor(Color.BLACK);
    	
		Bitmap bmpRay=ArbGlobalGame.animation.getFileBmp("light_rays");
		Bitmap bmpLogo=ArbGlobalGame.animation.getFileBmp("logo_company");
    	
    	if(bmpPro!=null)
        {
        	Rect rect=new Rect(0,0,canvas.getWidth(),canvas.getHeight());
            canvas.drawBitmap(bmpPro,null,rect,null);  
        }
    	
		int w,h,x,y;
		// Portrait example for 720x1280: w=654, h=365, x=33, y=457. Landscape uses a centred
		// half-size box, so 1280x720 gives 640x360 at (320,180).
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
    	
        canvas.drawBitmap(bmpLogo,null,rect,null);  
        
        int t=50;
        
        // Runs 49 passes and calls mag.draw() on each. The two ray images are added on passes 10
        // and 20.
        for(int i=1;i<t;i++)
        {
        	if(i==10)
        	{
        		w=rect.width()/6; 
        		x=(int)(rect.left+rect.width()/3.8);
        		y=rect.top+rect.height()/6;  
        		
        		// The ray uses w for both sides, so it is a square.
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
        
        // Both bitmaps are loaded again on each call and released here, and their names are queued
        // for destruction.
        ArbGlobalGame.freeBitmap(bmpRay);  
        ArbGlobalGame.addMesDestroy("light_rays");
        
        ArbGlobalGame.freeBitmap(bmpLogo);  
        ArbGlobalGame.addMesDestroy("logo_company");
        
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame306",ex);}   
    }
	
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
    
    public void setTypePage(ArbGlobalGame.TypePage typePage)
    {
    	try
    	{
    		ArbGlobalGame.typePage=typePage;
   
    		// The key pad is shown only on the Game page.
    		if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Game)
    			ArbGlobalGame.isKeyboard=true;
    		else ArbGlobalGame.isKeyboard=false;
    		
    		// Leaving for the level page stops a running animation.
    		if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Level)
        	{
        		if(ArbGlobalGame.animation.isStartMath==true)
        			ArbGlobalGame.animation.destroy();  
        	}
    		
    	}catch(Exception ex){ArbGlobalGame.addError("EngineGame076",ex);}
    }
    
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
  	    
  	    // Switching to a different level restarts its page list at 0. Reopening the same level
  	    // keeps the current page.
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

	private boolean isEnableDraw;
	
    public void draw()
	{
      // Guards against re-entry: while one draw() is running, a second call returns at once. The
      // outer finally sets the flag back even when drawing throws.
      if(isEnableDraw==false)
		  	return;
       isEnableDraw=false;
 
      Canvas canvas = null;
	  try
	  {
	   try
	   {
  		if(ArbGlobalGame.holder==null) return;
	  	canvas = ArbGlobalGame.holder.lockCanvas();
	 	 
	 	synchronized (ArbGlobalGame.holder) 
	 	{ 
			if(canvas==null) return;
		    
			  	  	// The first frame computes the layout and key rectangles before the background
			  	  	// is painted. A settings reload recomputes only the keys and clears its flag
			  	  	// so this runs once.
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
     	 // Only a canvas that lockCanvas() returned is unlocked. The inner finally posts it even
     	 // when drawing fails, so the surface is not left locked.
     	 if(canvas!=null) ArbGlobalGame.holder.unlockCanvasAndPost(canvas);
       }
      }catch(Exception ex){ArbGlobalGame.addError("EngineGame341",ex);}
	  finally
	  {
        isEnableDraw=true;
	  }
   }    
	
    public boolean isCompletionMedia;
	private int currentMedia;
    
	private void playSample(int res,int id)
	{
 	  try
	  {
		  // With sound off, completion is still reported, so code waiting for this id carries on.
		  if(ArbSettingGame.isPlaySound==false)
		  {
			  ArbGlobalGame.animation.completionMedia(id);
			  return;
		  }
		  
		  if(ArbTypeGame.isSoundArray==true)  
		  {
  		   // When the previous sample has finished, this one plays now. Otherwise it is queued.
  		   if(isCompletionMedia==true)
  		   {
  			  isCompletionMedia=false;
  			  playMedia(res,id);
  		   } 
  		   else
  		   {
  			  // queue the sound in the first free slot
  			  int j=0;
  			  // A slot is free when its resid is -1.
  			  while(soundCompletion[j].resid!=-1){
  	  		  j++;}   
  		   
  			  soundCompletion[j].resid=res;
  			  soundCompletion[j].id=id;
  		   }
  		  }
		  else playMedia(res,id); 
		  
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame127",ex);}
	}
	
	private SoundCompletion[] soundCompletion;
	private MediaPlayer mediaPlayer;   
	private MediaPlayer mediaMusic;
	
	private void playMedia(int res,int id)
	{
  	  try
  	  {
  		  // The flag is cleared before playback starts, so later samples are queued until
  		  // completion is signalled again.
  		  isCompletionMedia=false;	  
  		  currentMedia=id;
  		  
  		  AssetFileDescriptor afd =ArbGlobalGame.act.getResources().openRawResourceFd(res);
  		  
  		  // MediaPlayer accepts setDataSource only in the idle state, which reset() restores.
  		  mediaPlayer.reset();    
  	  	  mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
	 	  mediaPlayer.prepare();
	 	  mediaPlayer.start();
	 	      
		  afd.close();
  	  }
	  catch (Exception e){}  
	}
    
    public void resetSound()
    {
  	  if(ArbSettingGame.isPlaySound==false)
  		  return;
  	  
  	  try
  	  {
         mediaPlayer.reset();
  	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame004",ex);}
    } 
    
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

		  afd.close();
		  
	  }catch(Exception ex){ArbGlobalGame.addError("EngineGame005",ex);}
	}
    
    public void playSound(int res) 
    {
    	// An id of -1 plays a sample that no caller waits on.
    	int id=-1;
    	playSound(res,id);
    }
    public void playSound(final int res,final int id)
	{
  	  // The sound is played either on a new thread or posted to the UI thread, depending on
  	  // isThreadSound.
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
    
	public void onResume()
	{
		// Music resumes only if the game is not paused.
		if(ArbGlobalGame.isPause==false)
		  playMusic(); 
	}
	
	public void onPause()
	{
	  if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Game)
	  {
		ArbGlobalGame.animation.stopScoreLevel();  
	  }
	}
	
    public void pause()
    {
    	ArbGlobalGame.isPause=false;
    	pauseMusic();
    }
    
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
   
    public void ratingGame()
    {
    	final int n=ArbSettingGame.getRating();
        
    	// The launch counter stops growing at 100.
    	if(n<100)
        ArbSettingGame.setRating(n+1);
    	
        // The dialog opens only on the call that reads 3. Storing 1000 afterwards keeps it from
        // opening again and stops the counting.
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
    
}
