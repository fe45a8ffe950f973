/*
 * Decides, once per construction, whether an activity visit shows an ad and which kind, using two
 * counters kept in PrefManager. The first counter makes every 18th visit eligible. The second
 * counter is bumped on each eligible visit: when it is a multiple of 8 the full-screen ad is
 * chosen, otherwise the banner.
 */
package assistant.plan.com.admod;

import assistant.plan.com.helper.PrefManager;

public class ManageAdmod {
    private static final int NUMBER_ADMOD_SHOW = 18;
    private static final int NUMBER_ADMOD_NEED_SHOW_FULL = 8;

    private PrefManager mPrefManager;

    public ManageAdmod(PrefManager prefManager, CallBackAdmod callBackAdmod) {
        mPrefManager = prefManager;
        activityCallOnCreate(callBackAdmod);
    }

    private void activityCallOnCreate(CallBackAdmod callBackAdmod) {
        // Both counters are updated before the callback runs, so an ad that fails to load still
        // counts as shown.
        if (checkAndSetAndResetNumberAdMod()) {
            //show admod
            int numberShowAdMod = getAndCheckNumberShowed();
            if (numberShowAdMod % NUMBER_ADMOD_NEED_SHOW_FULL == 0) {
                if (callBackAdmod != null) {
                    callBackAdmod.showAdmodFull();
                }
            } else {
                if (callBackAdmod != null) {
                    callBackAdmod.showAdmodBanner();
                }
            }
        }
    }

    /**
     * Returns the value read before the increment. When that value is negative, 6 is stored and
     * the negative value is returned, so the modulo test picks the banner. The next eligible
     * visits then return 6 and 7, both banners, and then 8, which gives the full-screen ad.
     */
    private int getAndCheckNumberShowed() {
        int numberAddModShow = mPrefManager.getNumberAddModShow();
        if (numberAddModShow < 0) {
            mPrefManager.setNumberAddModShowed(6);
        } else {
            mPrefManager.setNumberAddModShowed(numberAddModShow + 1);
        }

        return numberAddModShow;
    }

    /**
     * @return true if need show ad mod else false
     */
    private boolean checkAndSetAndResetNumberAdMod() {
        // A negative stored count is treated as the first run and replaced by 16, so successive
        // visits give 16, 17, 18. The third visit therefore shows an ad, and after that every 18th
        // visit does (36, 54, ...).
        int numberAddModShow = mPrefManager.getNumberAddModClick();

        if (numberAddModShow < 0) {
            //first start
            numberAddModShow = NUMBER_ADMOD_SHOW - 2;
        } else {
            numberAddModShow = numberAddModShow + 1;
        }

        mPrefManager.setNumberAddModClick(numberAddModShow);

        if (numberAddModShow % NUMBER_ADMOD_SHOW == 0) {
            return true;
        }

        return false;
    }

    public void onDestroy() {
        if (mPrefManager != null) {
            mPrefManager = null;
        }
    }

    public interface CallBackAdmod {
        void showAdmodBanner();

        void showAdmodFull();
    }
}
