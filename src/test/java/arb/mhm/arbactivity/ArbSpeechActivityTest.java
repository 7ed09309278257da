/*
 * Tests how the speech activity picks between its two languages, using Robolectric's
 * text-to-speech shadow. The start helper sets both language types, creates the engine and fires
 * its init callback with success. speakOut is then checked against the languages the shadow
 * reports as available.
 */
package arb.mhm.arbactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import arb.mhm.arbstandard.ArbClass;

@RunWith(RobolectricTestRunner.class)
public class ArbSpeechActivityTest {
    /**
     * The engine read back is the last instance the shadow saw, so it has to be the one
     * createSpeechLanguage made after both setters have run.
     */
    private ArbSpeechActivity start(ArbClass.SpeechLanguage lang1, ArbClass.SpeechLanguage lang2) {
        ArbSpeechActivity act = Robolectric.buildActivity(ArbSpeechActivity.class).setup().get();
        act.setTypeLang1(lang1);
        act.setTypeLang2(lang2);
        act.createSpeechLanguage();
        // The engine reports that it is ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return act;
    }

    @Test
    public void speaksInTheSecondLanguageWhenTheFirstIsMissing() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ArbSpeechActivity act = start(ArbClass.SpeechLanguage.Arabic, ArbClass.SpeechLanguage.English);
        act.speakOut("Hello");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Hello", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void saysNothingWithoutAVoice() {
        // No locale is registered as available here, so Arabic and English both fail and no text
        // reaches the engine.
        ArbSpeechActivity act = start(ArbClass.SpeechLanguage.Arabic, ArbClass.SpeechLanguage.English);
        act.speakOut("Hello");
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
