/*
 * Activity that owns a single ArbSpeech instance and passes its public calls through to it,
 * logging any exception with a tag code. createSpeechLanguage and executeSpeechLanguage make the
 * same exeute call. The speech object is released in onDestroy before the superclass teardown.
 */
package arb.mhm.arbactivity;

import arb.mhm.arbstandard.ArbClass;
import arb.mhm.arbstandard.ArbSpeech;

public class ArbSpeechActivity extends ArbBaseActivity {

    /**
     * Final and created with the activity, so it is never null here.
     */
    private final ArbSpeech arbSpeech=new ArbSpeech();

    public void createSpeechLanguage(){
        try {
            arbSpeech.exeute(this);
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 017", ex);
        }
    }

    public void executeSpeechLanguage(){
        try {
            arbSpeech.exeute(this);
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 017", ex);
        }
    }

    public void setRateSpeak(int rate) {
        try {
            arbSpeech.rateSpeak=rate;
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 017", ex);
        }
    }

    @Override
    protected void onDestroy() {
        // ArbSpeech is released before super.onDestroy runs.
        try {
            if(arbSpeech!=null)
                arbSpeech.onDestroy();
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 017", ex);
        }
        super.onDestroy();
    }

    public void speakOut(String text, boolean addToQueue) {
        try {
            if(arbSpeech!=null)
                arbSpeech.speakOut(text,addToQueue);
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 017", ex);
        }
    }

    public void speakOut(String text) {
        // By default the text is not queued.
        speakOut(text,false);
    }

    public void downloadSpeech(){
        try {
            if(arbSpeech!=null)
                arbSpeech.downloadSpeech();
        } catch (Exception ex) {
            ArbLangGlobal.addError("ArbActivity 005", ex);
        }
    }

    /**
     * Plain field writes with no try block, so exceptions here reach the caller.
     */
    public void setTypeLang1(ArbClass.SpeechLanguage speech){
        arbSpeech.typeLang1=speech;
    }

    public void setTypeLang2(ArbClass.SpeechLanguage speech){
        arbSpeech.typeLang2=speech;
    }

}
