/*
 * Adds AdMob banner and full-screen (interstitial) ads to an activity base class. A subclass calls
 * callAdmod after its layout is set. That call looks up and hides the banner view, initialises the
 * ads SDK and builds a ManageAdmod. The ManageAdmod constructor decides at once, from counters
 * kept in PrefManager, whether to call back into showAdmobBanner, showAdmobFull or neither. The
 * lifecycle overrides pass pause, resume and destroy on to the banner and release the helper
 * objects.
 */
package assistant.plan.com.admod.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.admod.ManageAdmod;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.util.ComonUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmodActivty extends AppCompatActivity {
    private static final String TAG = "AdmodActivty";

    /**
     * Holds the banner view found through getIdAdmodBannerView; it stays null when the layout has
     * no such view, and each lifecycle override checks for that.
     */
    protected AdView adView;
    protected ManageAdmod mManageAdmod;

    private InterstitialAd mInterstitialAd;

    /**
     * A PrefManager separate from the one a subclass may own; it is created lazily and released in
     * onDestroy.
     */
    private PrefManager mPrefabAdmod;


    private void initPrefabAdmod() {
        if (mPrefabAdmod == null) {
            mPrefabAdmod = new PrefManager(this);
        }
    }

    /**
     * Must run after setContentView, because the banner lookup uses findViewById. The banner is
     * hidden first so that it appears only when showAdmobBanner is chosen. The PrefManager is
     * prepared before ManageAdmod is built because the ManageAdmod constructor reads and writes
     * the counters immediately.
     */
    protected void callAdmod() {
        initPrefabAdmod();

        adView = (AdView) findViewById(getIdAdmodBannerView());

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

        try {
            // A failure to initialise is only logged, and the ad decision still goes ahead.
            MobileAds.initialize(this, getString(R.string.app_id));
        } catch (Exception e) {
            Log.d(TAG, "Corin error initialize" + e.toString());
            e.printStackTrace();
        }

        // Only the first call on an activity instance counts a visit; later calls keep the
        // existing manager and trigger no ad.
        if (mManageAdmod == null) {
            mManageAdmod = new ManageAdmod(mPrefabAdmod, new ManageAdmod.CallBackAdmod() {
                @Override
                public void showAdmodBanner() {
                    showAdmobBanner();
                }

                @Override
                public void showAdmodFull() {
                    showAdmobFull();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If the view was not found earlier, it is looked up again here; if it is still missing, the
     * resulting exception is caught and logged, like any load failure.
     */
    protected void showAdmobBanner() {
        Log.d(TAG, "Corin call showAdmodBanner");
        try {
            if (adView == null) {
                adView = (AdView) findViewById(getIdAdmodBannerView());
                adView.setAdSize(AdSize.BANNER);
            }

            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

        } catch (Exception e) {
            Log.e(TAG, "Corin error showAdmobBanner()" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Each call sends a fresh load request. The listener set below shows the interstitial as soon
     * as loading finishes, and shows a toast when the ad opens and another when it is clicked.
     */
    protected void showAdmobFull() {
        Log.d(TAG, "Corin call showAdmodFull");
        try {
            //admod fullscreen
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);

                    }
                });

            } else {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
            }
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdOpened() {
                    //khi user view quang cao
                    ComonUtils.toastMessage(getApplicationContext(), getResources().getString(R.string.sorry_for_view_ad_mod_full), true);
                }

                @Override
                public void onAdClicked() {
                    //khi user click quang cao
                    ComonUtils.toastMessage(getApplicationContext(), getResources().getString(R.string.thank_you_for_view_ad_mod_full), true);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
            Log.e(TAG, "Corin error showAdmobFull() " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner is paused before the activity's own pause; on resume it is resumed only after
        // super.onResume.
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }

        // Clears the manager's reference to the PrefManager before this class releases that same
        // PrefManager.
        if (mManageAdmod != null) {
            mManageAdmod.onDestroy();
        }


        if (mPrefabAdmod != null) {
            mPrefabAdmod.onDestroy();
            mPrefabAdmod = null;
        }
    }

    /**
     * Subclasses override this to point at a banner view with a different id in their own layout.
     */
    protected int getIdAdmodBannerView() {
        return R.id.adView;
    }
}
