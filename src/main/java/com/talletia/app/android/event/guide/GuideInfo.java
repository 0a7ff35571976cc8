package com.talletia.app.android.event.guide;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One guide step: the target view, its screen rect (filled in at setup), the description and links
 * to the neighbouring steps.
 */
public class GuideInfo {

    /**
     * Guide id. Unique to one guide
     */
    private String id;

    /**
     * A view that needs guide
     */
    private View targetView;

    /**
     * Target view rect
     */
    private Rect targetRect;

    /**
     * Guide description data set
     */
    private GuideDesc guideDes;

    /**
     * Guide info has two-way linked list.
     * This is one way
     */
    private GuideInfo perGuide;

    /**
     * The other one way
     * If this one is end, {@link #nextGuide} == {@code null}.
     */
    private GuideInfo nextGuide;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GuideDesc getGuideDes() {
        return guideDes;
    }

    public void setGuideDes(GuideDesc guideDes) {
        this.guideDes = guideDes;
    }

    public GuideInfo getPerGuide() {
        return perGuide;
    }

    public void setPerGuide(GuideInfo perGuide) {
        this.perGuide = perGuide;
    }

    public GuideInfo getNextGuide() {
        return nextGuide;
    }

    public void setNextGuide(GuideInfo nextGuide) {
        this.nextGuide = nextGuide;
    }

    /**
     * The last guide of all
     *
     * @return return true, then this is last guide instance, otherwise false.
     */
    public boolean isLastGuide() {
        // Also true for a guide that was never linked, such as the only bound guide.
        return nextGuide == null;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public void setTargetRect(Rect targetRect) {
        this.targetRect = targetRect;
    }

    /**
     * The guide description data
     */
    public static class GuideDesc {

        /**
         * Guide description content
         */
        private String desc;

        /**
         * Description signatures, joined by '_'.
         */
        private String descSignature;

        public GuideDesc(String desc, String descSignature) {
            this.desc = desc;
            this.descSignature = descSignature;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDescSignature() {
            return descSignature;
        }

        public void setDescSignature(String descSignature) {
            this.descSignature = descSignature;
        }

        /**
         * True for null or empty text. Such a guide is skipped when shown.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(desc);
        }

        /**
         * Returns a new set on each call, empty when descSignature is null or empty. Example:
         * "a_b_a" gives {"a", "b"}.
         */
        public Set<String> getDescSignatureSet() {
            Set<String> set = new HashSet<>();
            if (!TextUtils.isEmpty(descSignature)) {
                // split takes a regex. '_' has no special meaning there, so it splits literally,
                // and trailing empty parts are dropped.
                String[] array = descSignature.split("_");
                set = new HashSet<>(Arrays.asList(array));
            }
            return set;
        }
    }

}
