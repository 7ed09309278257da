package arb.mhm.arbstandard;

public class ArbClass {

    // None: the device's language.
    public enum SpeechLanguage {None, Arabic, English}
}
