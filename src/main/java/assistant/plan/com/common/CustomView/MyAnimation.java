/*
 * Static helpers that load view animations from resources and run slide, fade and rotate effects
 * on a single view. The slides use view animations that keep their end transform. The fade and
 * rotate helpers first cancel any view animation on the view, then drive the view's property
 * animator, so the two kinds do not fight over the same view.
 */
package assistant.plan.com.common.CustomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import assistant.plan.com.R;

public class MyAnimation {

    /**
     * Returns null instead of throwing when loading fails, so callers must check for null before
     * starting the animation.
     */
    public static Animation getAnimation(Context context,int resId){
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(context
                    , resId);
        } catch (Exception e) {

        }
        return animation;
    }

    /**
     * Unlike getAnimation, a failed load here throws to the caller.
     */
    public static Animation getButtonanim(Context context) {
        return AnimationUtils.loadAnimation(context,
                R.anim.button_anim);
    }

    /**
     * 向上滑动贴开
     */
    public static void slideUp(View view){
        if (view == null)return;
        view.setVisibility(View.VISIBLE);
        // Starts one view height below its resting place and moves up to it; before layout the
        // height is 0, so the view just appears with no visible motion.
        TranslateAnimation animator = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animator.setDuration(500);
        // Keeps the final transform after the animation ends instead of jumping back to the start
        // offset.
        animator.setFillAfter(true);
        view.startAnimation(animator);
    }
    /**
     *向下滚动
     */
    public static void slideDown(View view){
        if (view == null)return;
        // Visibility is left unchanged, and fillAfter keeps the view drawn one height lower, where
        // it ends up out of its own bounds.
        TranslateAnimation animator = new TranslateAnimation(0, 0, 0, view.getHeight());
        animator.setDuration(500);
        animator.setFillAfter(true);
        view.startAnimation(animator);
    }

    /**
     * 渐变出现
     * @param view
     * @param duration
     */
    public static void showViewFollowAlpha(View view,long duration){
        if (view == null) return;
        // A running view animation would still apply its transform on top of the alpha fade, so it
        // is cancelled first.
        Animation animation = view.getAnimation();
        if (animation != null){
            animation.cancel();
        }
        view.setVisibility(View.VISIBLE);
        // The fade-in begins at 0.2 rather than 0, so the view is faintly visible at once.
        view.setAlpha(0.2f);
        // animate() reuses the same animator for each view. Clearing the listener before alpha()
        // cancels a running fade-out stops its listener from setting GONE after this fade-in.
        view.animate().setListener(null).alpha(1).setDuration(duration);
    }

    /**
     * 渐变消失
     * @param view
     * @param duration
     */
    public static void hideViewAlpha(final View view,long duration){
        if (view == null) return;
        Animation animation = view.getAnimation();
        if (animation != null){
            animation.cancel();
        }
        // Forcing VISIBLE and full alpha makes each fade-out start from opaque, even if the view
        // was hidden or half faded.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        // The view ends GONE, not just transparent, so it stops taking space and touches once the
        // fade completes.
        view.animate().alpha(0).setDuration(duration).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * 渐变旋转
     * @param view
     * @param rotationTarget
     * @param duration
     */
    public static void rotaionViewAlpha(final View view, final float rotationTarget, long duration){
        if (view == null) return;
        Animation animation = view.getAnimation();
        if (animation != null){
            animation.cancel();
        }
        // The view jumps to the target rotation and animates back to where it was; for example,
        // with a rotation of 0 and a target of 90, it snaps to 90, turns back to 0, and the end
        // listener then sets it to 90.
        final float originRotation = view.getRotation();
        view.setRotation(rotationTarget);
        view.animate().rotation(originRotation).setDuration(duration).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setRotation(rotationTarget);
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setRotation(view.getRotation());
                        super.onAnimationCancel(animation);
                    }
                }
        );
    }
}
