package com.talletia.app.android.event.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.talletia.app.android.event.utils.EventEncodeUtil;
import com.talletia.app.android.event.utils.EventLogger;
import com.talletia.app.android.event.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a chain of guide overlays over target views and records shown guides in shared preferences
 * so they are not repeated.
 */
public class GuideHelper {

    private static final String TAG = "GuideHelper";
    /**
     * Static and reassigned by every init call. hasShow and setShowed need it, and init sets it
     * before the constructor runs.
     */
    private static FileUtil fileUtil;

    private final GuideView guideView;
    private final List<GuideInfo> guideInfoList = new ArrayList<>();

    /**
     * Guide shown tag local (shared preference)
     */
    private final String SP_GUIDE_LOCAL = "guide_local";

    private boolean outClickable;
    @ColorInt
    private int backgroundColor = -1;

    private GuideInfo currentGuide;

    /**
     * Constructor
     *
     * @param activity activity
     */
    private GuideHelper(Activity activity) {

        if (null != guideInfoList) {
            guideInfoList.clear();
        }

        guideView = new GuideView(activity);
        if (backgroundColor > 0) {
            guideView.setBackgroundColor(backgroundColor);
        }
        guideView.setClickable(!outClickable);
        // The button marks the current step shown, then advances along nextGuide. After the last
        // step the overlay is hidden, not removed.
        guideView.setButtonClick(v -> {
            if (currentGuide != null) {
                setShowed(currentGuide);
                if (!currentGuide.isLastGuide()) {
                    currentGuide = currentGuide.getNextGuide();
                    showGuide(currentGuide);
                } else {
                    guideView.setVisibility(View.GONE);
                    currentGuide = null;
                }
            }
        });
    }

    /**
     * Show guide
     */
    public void show() {
        EventLogger.i(TAG, "show");
        // Resumes from currentGuide if a step is in progress, otherwise starts at the first bound
        // guide. Nothing is shown when no guide was bound.
        if (!guideInfoList.isEmpty() && currentGuide == null) {
            currentGuide = guideInfoList.get(0);
        }
        if (currentGuide != null) {
            showGuide(currentGuide);
        }
    }

    /**
     * Bind view with guide
     *
     * @param targetView view
     * @param guideId    guide id
     * @param guideDes   guide description info
     */
    public void bindGuide(View targetView, String guideId, GuideInfo.GuideDesc guideDes) {
        GuideInfo guideInfo = new GuideInfo();
        guideInfo.setId(guideId);
        guideInfo.setGuideDes(guideDes);
        guideInfo.setTargetView(targetView);
        // Guides already recorded as shown are never bound, so the chain links only pending
        // guides, in bind order.
        if (!hasShow(guideInfo)) {
            if (!guideInfoList.isEmpty()) {
                // Appends to the doubly linked chain: the old tail points forward to the new guide
                // and the new guide points back.
                GuideInfo perGuide = guideInfoList.get(guideInfoList.size() - 1);
                guideInfo.setPerGuide(perGuide);
                perGuide.setNextGuide(guideInfo);
            }
            guideInfoList.add(guideInfo);
        }
    }

    /**
     * The user can click outside the guide area.
     *
     * @param clickable true, user can click outside the guide area, otherwise false.
     * @return this
     */
    public GuideHelper setClickableOutside(boolean clickable) {
        outClickable = clickable;
        guideView.setClickable(!outClickable);
        return this;
    }

    /**
     * Set up background color
     *
     * @return this
     */
    public GuideHelper setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        guideView.setBackgroundColor(backgroundColor);
        return this;
    }

    /**
     * Set up guide top offset
     *
     * @param topOffset top offset
     * @return this
     */
    public GuideHelper setTopOffset(int topOffset) {
        guideView.setTopOffset(topOffset);
        return this;
    }

    /**
     * Show a guide
     *
     * @param guideInfo guide info
     */
    private void showGuide(GuideInfo guideInfo) {
        // Is the target view gone ?
        boolean targetGone = guideInfo.getTargetView().getVisibility() == View.GONE;
        // When the description is empty, guide not show.
        boolean guideDescEmpty = guideInfo.getGuideDes().isEmpty();
        // Has displayed on that phone ?
        boolean guideNotShow = hasShow(guideInfo);

        // A step is skipped when its target is GONE, its description is empty, or it was already
        // shown. Skipping recurses to the next step.
        boolean guide = targetGone || guideDescEmpty || guideNotShow;

        if (guide) {
            EventLogger.i(TAG, "showGuide targetGone = " + targetGone + "; guideDescEmpty = " + guideDescEmpty + "; guide is showed = " + guideNotShow);
            // Go on next guide content.
            if (!guideInfo.isLastGuide()) {
                currentGuide = guideInfo.getNextGuide();
                if (currentGuide != null) {
                    showGuide(currentGuide);
                }
            } else {
                guideView.setVisibility(View.GONE);
                currentGuide = null;
            }
        } else {
            bindTargetView(guideInfo);
        }
    }

    /**
     * Bind target view
     *
     * @param guideInfo guide info
     */
    private void bindTargetView(GuideInfo guideInfo) {
        View guideTarget = guideInfo.getTargetView();
        // Determine if a view is attached to a window.
        boolean attachedToWindow = ViewCompat.isAttachedToWindow(guideTarget);

        // Screen coordinates only hold once the view is attached. Otherwise setup waits for the
        // next global layout, and the listener removes itself so it runs once.
        if (attachedToWindow) {
            setupView(guideInfo);
        } else {
            // Set up view when view layout complete.
            guideTarget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    guideTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setupView(guideInfo);
                }
            });
        }
    }

    /**
     * Set up target view
     *
     * @param guideInfo guide info
     */
    private void setupView(GuideInfo guideInfo) {
        View targetView = guideInfo.getTargetView();
        int[] targetLocation = targetLocation(targetView);

        // Example: a target at screen (100, 200) sized 48x48 gives rect (100, 200, 148, 248).
        Rect targetRect = new Rect(
                targetLocation[0],
                targetLocation[1],
                targetLocation[0] + targetView.getWidth(),
                targetLocation[1] + targetView.getHeight()
        );
        EventLogger.i(TAG, "setUpView targetView is " + targetView + "targetRect is " + targetRect);
        // Save target rect for guide info.
        guideInfo.setTargetRect(targetRect);

        attachGuideView();
        // Show a new guide
        guideView.showGuide(guideInfo);
    }

    /**
     * Attach guide view to activity decor view
     */
    private void attachGuideView() {

        // An attached overlay was placed by an earlier step, so only its content is updated.
        if (ViewCompat.isAttachedToWindow(guideView)) {
            EventLogger.i(TAG, "guideView is attached to window.");
            return;
        }

        Context context = guideView.getContext();
        // The overlay is attached only when its context is an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            FrameLayout decor = window.getDecorView().findViewById(android.R.id.content);
            int[] decorLocation = new int[2];
            decor.getLocationOnScreen(decorLocation);
            // Only the topmost child of the content frame is checked, so a GuideView already there
            // is replaced rather than stacked.
            int index = decor.getChildCount() - 1;
            View vv = decor.getChildAt(index);
            if (vv instanceof GuideView) {
                EventLogger.i(TAG, "guideView removed.");
                decor.removeViewAt(index);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The negative top margin shifts the overlay up by the content frame's screen offset,
            // so its local coordinates match the screen coordinates of target rects. Example: a
            // frame at y=80 gets a margin of -80.
            lp.setMargins(0, -decorLocation[1], 0, 0);
            decor.addView(guideView, lp);
            EventLogger.i(TAG, "guideView attach to window.");
        }
    }

    /**
     * Get a view location on screen
     *
     * @param view view
     * @return location: x,y
     */
    private int[] targetLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Has show guide
     *
     * @param guideInfo guide info
     * @return true, has show guide, otherwise false
     */
    private boolean hasShow(GuideInfo guideInfo) {
        String guideId = guideInfo.getId();
        String guideDesc = guideInfo.getGuideDes().getDesc();
        String signature = EventEncodeUtil.encode(guideDesc);
        Set<String> showedSet = fileUtil.getStringSet(SP_GUIDE_LOCAL, guideId, new HashSet<>());
        // A guide counts as shown only if the set stored under its id contains the encoding of its
        // current description.
        boolean showed = !showedSet.isEmpty() && showedSet.contains(signature);
        EventLogger.i(TAG, "Guide id:" + guideId + " is showed.  [" + showed + "]");
        return showed;
    }

    /**
     * Guide has showed by the client user, record it to use the next time it is displayed
     *
     * @param guideInfo guide info
     */
    private void setShowed(GuideInfo guideInfo) {
        GuideInfo.GuideDesc desc = guideInfo.getGuideDes();
        Set<String> descSignature = desc.getDescSignatureSet();
        String id = guideInfo.getId();
        // Nothing is stored when the description has no signature, so that guide is offered again
        // next time.
        if (!descSignature.isEmpty()) {
            fileUtil.saveStringSet(SP_GUIDE_LOCAL, id, descSignature);
            EventLogger.i(TAG, "Event guide mark displayed." + desc.getDescSignature());
        } else {
            EventLogger.w(TAG, "guideDes.getDescSignature() return empty, mark displayed fail. Guide id is " + id);
        }
    }

    /**
     * Create a guide view
     *
     * @param activity activity
     * @return return new GuideHelper
     */
    public static GuideHelper init(Activity activity) {
        // fileUtil must exist before the constructor, because hasShow runs as soon as guides are
        // bound.
        fileUtil = FileUtil.init(activity);
        return new GuideHelper(activity);
    }
}
