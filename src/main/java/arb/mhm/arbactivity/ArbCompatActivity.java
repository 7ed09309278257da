/*
 * Base activity that adds two reusable listeners, a helper that applies ArbGlobal's
 * fits-system-windows setting to a view found by id, and empty hook methods for subclasses to
 * override. Any exception in these helpers is logged through ArbLangGlobal.addError with a tag
 * code instead of being thrown.
 */
package arb.mhm.arbactivity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbProcessMes;

public class ArbCompatActivity extends AppCompatActivity {

    /**
     * Runs the addBeforeMes hook first, then starts an ArbProcessMes bound to the enclosing
     * activity, and always returns true so the long click is consumed.
     */
    public class show_mes_dialog implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            try {
                addBeforeMes();
                new ArbProcessMes(ArbCompatActivity.this).execute();
            } catch (Exception ex) {
                ArbLangGlobal.addError("ArbActivity 010", ex);
            }
            return true;
        }
    }
    public class close_click implements View.OnClickListener {
        public void onClick(View view) {
            finish();
        }
    }

    public void setFitsSystemWindows(int id){
        try{
            ArbGlobal.setFitsSystemWindows(findViewById(id));
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 002", ex);
        }
    }

    /**
     * The layout is set first because the id lookup in the one-argument overload only finds views
     * once the layout is inflated.
     */
    public void setFitsSystemWindows(int idLayout,int idView){
        setContentView(idLayout);
        setFitsSystemWindows(idView);
    }
    
    /**
     * The methods from here down are no-op hooks; the base class does nothing for them.
     */
    public void closeAdsRewarded() {
    }

    public void closeAdsInterstitialLevel() {
    }

    public void setGiftRewarded() {
    }

    public void addBeforeMes() {
    }

    public void settingHeightBanner(boolean isFit){
    }

    public void changeSpeakLanguage(boolean break_later){
    }

    public void setLoadAdsFacebook(boolean load_ads_facebook){
    }
}
