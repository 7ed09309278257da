/*
 * Wraps Android TextToSpeech. exeute creates the engine, and the engine calls onInit later,
 * without blocking. onInit chooses the language, and speakOut stays silent until that has worked.
 * isReady is the state these methods share, and onDestroy clears it and shuts the engine down;
 * call onDestroy when the activity ends.
 */
package arb.mhm.arbstandard;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Text-to-speech for an activity: exeute starts the engine, which speaks in typeLang1, or in
 * typeLang2 when the first is not available.
 */
public class ArbSpeech implements TextToSpeech.OnInitListener {
    // Speech rate in percent: 100 is the normal rate.
    public int rateSpeak = 100;
    public ArbClass.SpeechLanguage typeLang1 = ArbClass.SpeechLanguage.None;
    public ArbClass.SpeechLanguage typeLang2 = ArbClass.SpeechLanguage.None;

    private Activity act;
    private TextToSpeech textToSpeech;
    private boolean isReady = false;

    public void exeute(Activity activity) {
        act = activity;
        // Shuts down any earlier engine first, so calling exeute again does not leave one running;
        // isReady stays false until the new onInit.
        onDestroy();
        textToSpeech = new TextToSpeech(activity, this);
    }

    @Override
    public void onInit(int status) {
        try {
            if (status != TextToSpeech.SUCCESS) {
                ArbGlobal.addMes("ArbSpeech: init failed " + status);
                return;
            }
            int result = textToSpeech.setLanguage(getLocale(typeLang1));
            // setLanguage returns LANG_AVAILABLE (0) or higher when the language can be used, and
            // negative codes such as LANG_NOT_SUPPORTED when it cannot. So a negative first result
            // tries typeLang2.
            if (result < TextToSpeech.LANG_AVAILABLE)
                result = textToSpeech.setLanguage(getLocale(typeLang2));
            isReady = result >= TextToSpeech.LANG_AVAILABLE;
            ArbGlobal.addMes("ArbSpeech: language " + result);
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard090", e);
        }
    }

    private static Locale getLocale(ArbClass.SpeechLanguage lang) {
        if (lang == ArbClass.SpeechLanguage.Arabic) return new Locale("ar");
        if (lang == ArbClass.SpeechLanguage.English) return Locale.ENGLISH;
        // None falls back to the device's default locale.
        return Locale.getDefault();
    }

    public void speakOut(String text, boolean addToQueue) {
        if (!isReady) return;
        // rateSpeak 150 gives 1.5f, half again as fast. The rate is set on every call, so a change
        // applies to the next thing spoken.
        textToSpeech.setSpeechRate(rateSpeak / 100f);
        textToSpeech.speak(text, addToQueue ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, "ArbSpeech");
    }

    /**
     * Opens the system page that installs the voice data.
     */
    public void downloadSpeech() {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        act.startActivity(intent);
    }

    public void onDestroy() {
        isReady = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
