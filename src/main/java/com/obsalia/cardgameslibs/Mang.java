/*
 * Game manager that supplies the menu title and text for each game part, loads and saves settings,
 * and adds an animations toggle to the options screen. When TypeGame.isTextPart is false, both
 * text methods defer to the base class. Otherwise they fill textParts by part index from string
 * resources and ignore any exception. getRectSetting and checkRectOptions share
 * optionsAnimationsID: the first stores the toggle's bounds in that slot and the second flips
 * Setting.isAnimations when that slot is selected.
 */
package com.obsalia.cardgameslibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{
 /**
  * Slot index in rectOptions shared by getRectSetting and checkRectOptions.
  */
 private final int optionsAnimationsID = 18;	// ID گزینه
/**-----------------------------------------------------------------------------------------------------------*/
	public Mang(Context c) { super(c); }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void reloadTitleParts(int classOnce)
 {
  if (!TypeGame.isTextPart) { super.reloadTitleParts(classOnce); return; }
  try
  {
   // A missing entry is created first, so the title can be assigned even on the first call for
   // that part.
   if (textParts[classOnce] == null) textParts[classOnce] = new ArbClassGame.TTextParts();

   // Parts 7 and 6 share the arb_trex title, 5 and 4 arb_trex_complex, 3 and 2 arb_tarneeb_41, and
   // 1 arb_tarneeb_63; part 0 and any other index get arb_solitaire.
   if (classOnce == 7)
	textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_trex);
   else if (classOnce == 6)
	textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_trex);
   else if (classOnce == 5)
	textParts[classOnce].Title = Global.act.getString(R.string.arb_trex_complex);
   else if (classOnce == 4)
	textParts[classOnce].Title = Global.act.getString(R.string.arb_trex_complex);
   else if (classOnce == 3)
	textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_41);
   else if (classOnce == 2)
	textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_41);
   else if (classOnce == 1)
	textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_63);
   else textParts[classOnce].Title = Global.act.getString(arb.mhm.arbstandard.R.string.arb_solitaire);
  }
  catch (Exception e) {}
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void reloadTextParts(int classOnce)
 {
  if (!TypeGame.isTextPart) { super.reloadTextParts(classOnce); return; }
  try
  {
   if (textParts[classOnce] == null) textParts[classOnce] = new ArbClassGame.TTextParts();

   // Only the odd parts 7, 5, 3 and 1 receive the arb_partnership text; the even parts keep
   // whatever Text they already hold.
   if (classOnce == 7)
	textParts[classOnce].Text = Global.act.getString(arb.mhm.arbstandard.R.string.arb_partnership);
   else if (classOnce == 6) { }
   else if (classOnce == 5)
	textParts[classOnce].Text = Global.act.getString(arb.mhm.arbstandard.R.string.arb_partnership);
   else if (classOnce == 4) { }
   else if (classOnce == 3)
	textParts[classOnce].Text = Global.act.getString(arb.mhm.arbstandard.R.string.arb_partnership);
   else if (classOnce == 2) { }
   else if (classOnce == 1) 
	textParts[classOnce].Text = Global.act.getString(arb.mhm.arbstandard.R.string.arb_partnership);
  }
  catch (Exception e) {}
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void saveSetingGame()
 {
  new Setting().saveSetting(); // ذخیره تنظیمات
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void reloadSetingHold()
 {
   new Setting().reloadHold();
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public int getOptionsRows()
 {
  super.getOptionsRows();
  // The base count is ignored, and the options screen is always given eight rows.
  return (8); // تعداد گزینه ها
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void getRectSetting(Canvas canvas, Rect rect, int sSizeText)
 { 
  // انیمیشن ها
  rect.top = rect.bottom;
  // The animations row starts at the previous row's bottom and is sSizeText high; for example, a
  // bottom of 300 with a text size of 40 gives a row from 300 to 340.
  rect.bottom = rect.top + sSizeText;
  drawRadioButton(canvas, rect, arb.mhm.arbstandard.R.string.arb_display_animations, Setting.isAnimations);
  // A copy is stored, so later changes to the shared rect do not move the saved hit area.
  rectOptions[optionsAnimationsID] = new Rect(rect); 
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void checkRectOptions(int idSelect)
 {
  if (idSelect == optionsAnimationsID) Setting.isAnimations = !Setting.isAnimations; // انیمیشن ها
 }
/**-----------------------------------------------------------------------------------------------------------*/
}
