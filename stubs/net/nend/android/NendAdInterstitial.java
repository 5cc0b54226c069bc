/*
 * Stand-in for the nend ad SDK's interstitial, which no registry here serves. It fetches and shows
 * no ads: loadAd does nothing, showAd shows a plain dialog standing for the ad (DOWNLOAD when the
 * player clicks the ad, CLOSE when it is closed), and showFinishAd finishes the activity, as closing
 * the finish ad does.
 */
package net.nend.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NendAdInterstitial {

    public enum NendAdInterstitialClickType { CLOSE, DOWNLOAD }

    public interface OnClickListener {
        void onClick(NendAdInterstitialClickType clickType);
    }

    public static void loadAd(Context context, String apiKey, int spotId) {
        // Nothing to fetch.
    }

    public static void showAd(Activity activity, final OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("広告")
                .setCancelable(false)
                .setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(NendAdInterstitialClickType.DOWNLOAD);
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(NendAdInterstitialClickType.CLOSE);
                    }
                })
                .show();
    }

    public static void showFinishAd(Activity activity) {
        activity.finish();
    }
}
