/*
 * Base callback with empty hooks; subclasses override only the ones they need.
 */
package com.talletia.softda.media;

public class AudioPlayerListener {

    public void onPlayBegin() {

    }

    public void onPlayEnd() {

    }

    public void onError(int errorCode, String errorInfo) {

    }
}
