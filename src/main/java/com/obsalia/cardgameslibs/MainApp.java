/*
 * Game activity that loads developer options and game-type settings, shows the game view and adds
 * Unity interstitial ads on top of the base ad handling. startAdsOther sets up the Unity ad object
 * once. showAdsInterstitialOther later uses it only if setup succeeded, and the isEnableUnityAds
 * flag is the state the two share.
 */
package com.obsalia.cardgameslibs;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbunity.ArbUnity;

public class MainApp extends ArbActivityGame
{
 // مدیریت unityAds
 private ArbUnity  unityADS;
 // کنترل وضیعت تبلیغ ها
 private boolean  isEnableUnityAds = false; // وضعیت فعال بودن پس استفاده بودن تبلیغ
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void startActivityGame()
 {
  setContentView(new ViewGame(this));
 }
/**-----------------------------------------------------------------------------------------------------------*/ 
 @Override
 protected void onCreate(Bundle savedInstanceState)
 {
  // These calls run before super.onCreate, so the settings are already loaded when the base
  // activity starts.
  ArbDeveloper.reloadDeveloperOption(this); // کنترل گزینه هاى دولوپید
  TypeGame.startSetting(this); // شروع نوع بازی
  super.onCreate(savedInstanceState);
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public void startSettingGame()
 {
  new Setting().reloadSetting(); // تنظیمات
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public boolean startAdsOther()
 {
  // Returns false even when Unity setup succeeds; failures are logged under Error130 and not
  // rethrown.
  super.startAdsOther();
  try
  {
   startUnityAds();
  }
  catch (Exception e) { Global.addError(Meg.Error130, e); }
  return false;
 }
/**-----------------------------------------------------------------------------------------------------------*/
 @Override
 public boolean showAdsInterstitialOther(String nameClass)
 {
  super.showAdsInterstitialOther(nameClass);
  // No interstitial is shown for the "Menu" caller; otherwise the result is true only when a Unity
  // interstitial was actually shown.
  if (nameClass.equals("Menu")) return false;
  try
  {
   if (isEnableUnityAds)
	if (showUnityAdsInterstitial()) return true;
  }
  catch (Exception e) { Global.addError(Meg.Error130, e); }
  return false;
 }
/**----------------------------------------------- UnityAds ----------------------------------------------------------*/
 private boolean startUnityAds()
 {
  // An empty Unity ID turns Unity ads off, and repeated calls return early once setup has
  // succeeded.
  if (TypeGame.unityAdsID.equals("")) return false; // غیر فعال سازی کلاس
  if (isEnableUnityAds) return true; // پس از ثبت ساختار
  try
  { // شروع کلاس
   Global.addMes("startUnityAds: "+TypeGame.unityAdsID);
   unityADS = new ArbUnity(this);
   unityADS.executeInterstitial(TypeGame.unityAdsID, "video", true);
   // The flag is set only after executeInterstitial returns without throwing, so a failed setup
   // leaves unityADS unused.
   isEnableUnityAds = true;
   return true;
  }
  catch (Exception e) { Global.addError(Meg.Error118, e); }
  return false;
 }
// ----------------------------------------------------------------------------------
 private boolean showUnityAdsInterstitial()
 {
  try
  {
   Global.addMes("showUnityAdsInterstitial: "+TypeGame.unityAdsID);
   // unityADS is non-null here because the only caller checks isEnableUnityAds first.
   return unityADS.showUnityInterstitialThread(false);
  }
  catch (Exception e) { Global.addError(Meg.Error119, e); }
  return false;
 }
}
