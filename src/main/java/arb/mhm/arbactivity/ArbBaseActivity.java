package arb.mhm.arbactivity;

import android.os.Bundle;

import arb.mhm.arbstandard.ArbGlobal;

public class ArbBaseActivity extends ArbCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the app context for ArbGlobal and counts the app start (indexRunApp).
        ArbGlobal.startApp(this);
        super.onCreate(savedInstanceState);
    }

    public void addError(String code, Exception ex) {
        ArbLangGlobal.addError(code, ex);
    }
}
