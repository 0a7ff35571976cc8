/*
 * Static helpers that build and start Android view animations for mail screens. They cover a 3D
 * flip that swaps which of two views is shown, slide and skew transitions, a spin-and-shrink
 * toward another view, a staggered button spin, list row deletion, and activity starts with fixed
 * transitions. Two AsyncTask classes animate a view by hand instead. They sleep 2 ms per step on a
 * background thread and apply that step's translation (and, for ScaleTask, its scale) on the main
 * thread through onProgressUpdate. tryRecycleAnimationDrawable frees the bitmaps behind a frame
 * animation.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.anim.Rotate3dAnimation;
import cn.com.talletia.lib.zm.commonutils.anim.SkewAnimation;

public class AnimUtil {

    /**
     * 从右向左切换,正在切换的时候将 目标view消失
     *
     * @param context
     * @param duration     动画持续的时间
     * @param main         主要显示的view
     * @param assistSwitch 正在切换的view ,正在切换的时候将 目标view消失
     */
    public static void switchMailListViewAnim(final Context context, final long duration, final View main, final View assistSwitch) {
        // Whichever view is visible now decides the direction. If assistSwitch is showing, it
        // flips out and main flips in; otherwise the reverse happens.
        boolean visible = false;
        if (assistSwitch.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        final int screenWidth = ViewsUtil.getScreenWidth(context);
        final int screenHeight = ViewsUtil.getScreenHeight(context);
        final AnimationSet animationSstart = new AnimationSet(true);
        animationSstart.setInterpolator(new AccelerateDecelerateInterpolator());
        final AlphaAnimation alphaStart = new AlphaAnimation(1, 0);
        alphaStart.setDuration(duration);

        // The third and fourth arguments are main's position plus half the screen size here. When
        // assistSwitch is hidden they are main's own centre, e.g. main at (0, 100) sized 1080x1600
        // gives (540, 900).
        Rotate3dAnimation animation = new Rotate3dAnimation(0, 90, main.getX() + screenWidth / 2, main.getY() + screenHeight / 2, 0, true);
        if (!visible) {
            animation = new Rotate3dAnimation(0, -90, main.getX() + main.getWidth() / 2, main.getY() + main.getHeight() / 2, 0, true);
        }
        // The outgoing set fades from 1 to 0 while turning from 0 to 90 (or 0 to -90). fillAfter
        // is set on the rotation.
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animationSstart.addAnimation(alphaStart);
        animationSstart.addAnimation(animation);

        final AnimationSet animationSsend = new AnimationSet(true);
        final AlphaAnimation alphaSend = new AlphaAnimation(0, 1);
        alphaSend.setDuration(duration);

        // The incoming set fades from 0 to 1 and turns from -90 (or 90) back to 0, using the same
        // argument choice as the outgoing rotation.
        Rotate3dAnimation animation2 = new Rotate3dAnimation(-90, 0, main.getX() + screenWidth / 2, main.getY() + screenHeight / 2, 0, true);
        if (!visible) {
            animation2 = new Rotate3dAnimation(90, 0, main.getX() + main.getWidth() / 2, main.getY() + main.getHeight() / 2, 0, true);
        }

        animation2.setDuration(duration);
        animation2.setFillAfter(true);
        animationSsend.addAnimation(alphaSend);
        animationSsend.addAnimation(animation2);
        //-----------------------------------
        if (visible) {
            assistSwitch.setAnimation(animationSstart);
            assistSwitch.setVisibility(View.GONE);
            main.setAnimation(animationSsend);
            main.setVisibility(View.VISIBLE);
        } else {
            main.setAnimation(animationSstart);
            main.setVisibility(View.GONE);
            assistSwitch.setAnimation(animationSsend);
            assistSwitch.setVisibility(View.VISIBLE);
        }
    }

    public static void startActivityWithRightInAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_in, R.anim.not_move);
    }

    public static void deleteItemWithAnim(Context context, ListView listView, int positon, AnimationListener animationListener) {
        // The item_delete resource must inflate to an AnimationSet, or this cast throws.
        final AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.item_delete);
        // The adapter position is turned into a child index, e.g. position 12 with first visible
        // 10 gives child 2. An off-screen row yields null, so no animation starts and the listener
        // is never called.
        final View animationTarget = listView.getChildAt(positon - listView.getFirstVisiblePosition());
        if (animationTarget != null) {
            if (animationListener != null) {
                animationSet.setAnimationListener(animationListener);
            }
            animationTarget.startAnimation(animationSet);
        }
    }

    /**
     * Same as the overload above, but without a listener.
     */
    public static void deleteItemWithAnim(Context context, ListView listView, int positon) {
        final AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.item_delete);
        final View animationTarget = listView.getChildAt(positon - listView.getFirstVisiblePosition());
        if (animationTarget != null) {
            animationTarget.startAnimation(animationSet);
        }
    }

    public static Animation scaleSmallAnim(int localX, int localY, int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // The set spins once about the view's centre while shrinking to zero about the absolute
        // point (localX, localY), given in the animated view's own pixels.
        RotateAnimation animationRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationRotate.setDuration(duration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, localX, Animation.ABSOLUTE, localY);
        scaleAnimation.setDuration(duration);
        animationSet.addAnimation(animationRotate);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    public static void scaleSmall(final View boxForAnim, final View localView, final int duration) {
        final int location[] = new int[2];
        // The window position of localView is converted into boxForAnim's own coordinates for the
        // ABSOLUTE pivot.
        localView.getLocationInWindow(location);
        final int boxLocation[] = new int[2];
        boxForAnim.getLocationInWindow(boxLocation);
        // E.g. localView at window (300, 800) and boxForAnim at (0, 200) give the pivot (300,
        // 600), so the box shrinks toward localView.
        final Animation animationRotate = scaleSmallAnim(location[0] - boxLocation[0], location[1] - boxLocation[1], duration);
        boxForAnim.startAnimation(animationRotate);
    }

    private static Bitmap getCacheBitmapFromView(View view) {
        // The cache is built, copied with createBitmap, and only then disabled, because disabling
        // the drawing cache destroys the cached bitmap. Returns null when no cache could be built.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        LogTools.i("TEST", "getCacheBitmapFromView()111");
        final Bitmap bitmap = view.getDrawingCache();

        Bitmap cacheBitmap = null;
        if (null != bitmap) {
            cacheBitmap = Bitmap.createBitmap(bitmap);
        }
        view.setDrawingCacheEnabled(false);
        return cacheBitmap;
    }

    public static void deleteMailDetailWithAnim(final View boxForAnim, View animView, AnimationListener listener) {

        final AnimationSet animationSet = new AnimationSet(true);
        // The skew runs for 500 ms and fillAfter holds the final frame. clearAnimation first drops
        // any animation already running on the box.
        final SkewAnimation skewAnimation = new SkewAnimation(1.0f, 1.0f);
        skewAnimation.setDuration(500);
        animationSet.addAnimation(skewAnimation);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }

        boxForAnim.clearAnimation();
        boxForAnim.startAnimation(animationSet);

    }

    /**
     * Shows mHlContentCurrent, moves it up by its own height, then hands it to a ScaleTask lasting
     * 1000 ms on ThreadUtil's single executor.
     */
    public static void showOrHiddenMailDetailWithAnim(View mContentList, View mHlContentCurrent, View mHLRealContent, View mHlContent, boolean openLast) {
//		开启切换
        mHlContentCurrent.setVisibility(View.VISIBLE);
        // getHeight is 0 before layout. In that case nothing moves and only the scale changes.
        mHlContentCurrent.setTranslationY(-mHlContentCurrent.getHeight());
        System.out.println("-y:" + -mHlContentCurrent.getHeight());
        ScaleTask aSenceTask = new ScaleTask(mHlContentCurrent, mHlContentCurrent.getHeight(), 1000);
        aSenceTask.executeOnExecutor(ThreadUtil.getSingleExecutor());
    }


    public static void showOrHiddenMailDetailWithAnim2(View mContentList, View mHlContentCurrent, final View mHLRealContent, final View mHlContent, boolean openLast) {
        // mHlContent's y is read once, before any of these animations change it.
        final float bottomY = mHlContent.getY();

        long duration = 1000;

        //----------------
        final TranslateAnimation animationBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE,
                bottomY, Animation.ABSOLUTE,
                bottomY + mHlContentCurrent.getHeight());
        // animationBottom moves mHlContent's vertical offset from bottomY to bottomY plus
        // mHlContentCurrent's height, in pixels.
        animationBottom.setDuration(duration);
        System.out.println(mHlContent.getY());
        //---
        TranslateAnimation slide_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slide_in.setDuration(duration);
        slide_in.setFillAfter(true);
        mHLRealContent.setAnimation(slide_in);
        slide_in.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starting the bottom move from this callback makes it begin together with the
                // slide.
                mHlContent.startAnimation(animationBottom);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHLRealContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 开始动画
        mHLRealContent.startAnimation(slide_in);
        // Made visible right after starting, so the view shows during the slide. onAnimationEnd
        // sets it visible again.
        mHLRealContent.setVisibility(View.VISIBLE);
    }

    public static void rotateBtn(View[] btns) {

        for (int i = 0; i < btns.length; i++) {
            // Integer division happens before the float conversion, so a width of 101 gives 50.0.
            final float center = btns[i].getWidth() / 2;
            System.out.println("CX:" + center);
            Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0, 360, center, 0, 0, false);
            rotate3dAnimation.setDuration(300);
            // Each button starts 100 ms after the one before it, e.g. the third at 200 ms, and
            // each turn lasts 300 ms.
            rotate3dAnimation.setStartOffset(i * 100);
            btns[i].startAnimation(rotate3dAnimation);
        }
    }

    public static void showSearchAnim(Context context, View mUserInfoBarRlView) {
        // The bar slides up from 48 dp below into place over 200 ms. fillAfter keeps it at the end
        // position.
        TranslateAnimation userInfoBarAnimationsS = new TranslateAnimation(0, 0, ViewsUtil.dip2px(context, 48), 0);
        userInfoBarAnimationsS.setDuration(200);
        userInfoBarAnimationsS.setFillAfter(true);
        mUserInfoBarRlView.startAnimation(userInfoBarAnimationsS);
    }

    public static boolean hideSearchAnim(Context context, View mUserInfoBarRlView, AnimationListener listener) {
        // The reverse slide, down by 48 dp. The caller's listener receives its callbacks. Always
        // returns true.
        TranslateAnimation userInfoBarAnimation = new TranslateAnimation(0, 0, 0, ViewsUtil.dip2px(context, 48));
        userInfoBarAnimation.setDuration(200);
        userInfoBarAnimation.setFillAfter(true);
        userInfoBarAnimation.setAnimationListener(listener);
        mUserInfoBarRlView.startAnimation(userInfoBarAnimation);
        return true;
    }

    public static void startActivityWithAnim(Activity currentActivity, Intent intentActivityToSwitch) {
        // No transition override is set, so the system default applies.
        currentActivity.startActivity(intentActivityToSwitch);
    }

    public static void startSearchActivityWithAnim(Activity currentActivity, Intent intentActivityToSwitch) {
        currentActivity.startActivity(intentActivityToSwitch);
        // not_move is used for both the entering and the exiting activity.
        currentActivity.overridePendingTransition(R.anim.not_move,R.anim.not_move);
    }

    public static void tryRecycleAnimationDrawable(AnimationDrawable loginRoateDrawable) {
        if (loginRoateDrawable != null) {
            // Playback stops first. A recycled bitmap cannot be drawn, so the drawable must not be
            // shown again after this. Clearing callbacks leaves the frames and the drawable
            // detached from their owners.
            loginRoateDrawable.stop();
            for (int i = 0; i < loginRoateDrawable.getNumberOfFrames(); i++) {
                Drawable frame = loginRoateDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            loginRoateDrawable.setCallback(null);
        }
    }

    public static void showLoginAnim(View view) {

    }

    /**
     * Grows a view by hand. Each 2 ms step sets translationY to time/duration of moveHeight and
     * scaleY to time/duration, e.g. duration 1000 at time 500 gives half of moveHeight and scale
     * 0.5.
     */
    static class ScaleTask extends AsyncTask<String, Integer, String> {
        private View view;
        private int moveHeight;
        private int duration;
        private float speed;
        int time;

        public ScaleTask(View view, int moveHeight, int duration) {
            this.view = view;
            this.moveHeight = moveHeight;
            this.duration = duration;
            speed = moveHeight / (duration * 1.0f);
            time = 0;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("onPre");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("do");
            // The loop publishes duration/2 steps. For duration 1000 the last published time is
            // 998, never duration itself.
            while (time < duration) {
                publishProgress(time);
                System.out.println(time);
                try {
                    // sleep is static, so this pauses the worker thread. After an interrupt the
                    // flag is set again, so each later sleep throws at once and the remaining
                    // steps run without pausing.
                    Thread.currentThread().sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                time += 2;

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            System.out.println(time / (duration * 1.0f) * moveHeight);
            // Reads the time field, which the worker keeps advancing, rather than the published
            // value, so a late update shows a newer step.
            view.setTranslationY(time / (duration * 1.0f) * moveHeight);
            view.setScaleY(time / (duration * 1.0f));
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the scale is set to its end value of 1. The translation keeps the last step's
            // value.
            view.setScaleY(1);
            super.onPostExecute(result);
        }
    }

    /**
     * Same 2 ms stepping as ScaleTask, but it changes translation only.
     */
    static class MoveTask extends AsyncTask<String, Integer, String> {
        private View view;
        private int moveHeight;
        private int duration;
        private float speed;
        int time;

        public MoveTask(View view, int moveHeight, int duration) {
            this.view = view;
            this.moveHeight = moveHeight;
            this.duration = duration;
            speed = moveHeight / (duration * 1.0f);
            time = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            while (time < duration) {
                publishProgress(time);
                System.out.println(time);
                try {
                    Thread.currentThread().sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                time += 2;

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            System.out.println(time / (duration * 1.0f) * moveHeight);
            view.setTranslationY(time / (duration * 1.0f) * moveHeight);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // The loop stops short of duration, so the exact end translation is set here.
            view.setTranslationY(moveHeight);
            super.onPostExecute(result);
        }
    }
}
