package com.talletia.app.android.event.guide;

/**
 * Presents one guide step for a GuideInfo whose target rect has already been set.
 */
public interface Guide {

    /**
     * Show guide
     *
     * @param guideInfo guide info
     */
    void showGuide(GuideInfo guideInfo);
}
