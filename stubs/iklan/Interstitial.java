package iklan;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * STAND-IN for an interstitial ad service: there is no ad network here. load() readies one ad;
 * show() puts up a plain placeholder only when an ad is loaded, and then needs another load.
 */
public class Interstitial {
    private final Activity activity;
    private boolean loaded = false;

    public Interstitial(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        loaded = true;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(activity)
                .setMessage("Iklan")
                .setPositiveButton("Tutup", null)
                .show();
    }
}
