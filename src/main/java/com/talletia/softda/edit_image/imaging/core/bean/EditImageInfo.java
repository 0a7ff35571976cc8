package com.talletia.softda.edit_image.imaging.core.bean;

/**
 * What was done to one picture before it is sent: where it came from (1 chosen from the album,
 * 2 taken with the camera) and, one int per tool, whether text, doodle, mosaic or clipping was
 * used (0 no, 1 yes), as EditImageOperation carries them back from the editor.
 */
public class EditImageInfo {
    private final int source;
    private final int textResult;
    private final int doodleResult;
    private final int mosaicResult;
    private final int clipResult;

    public EditImageInfo(int source, int textResult, int doodleResult, int mosaicResult, int clipResult) {
        this.source = source;
        this.textResult = textResult;
        this.doodleResult = doodleResult;
        this.mosaicResult = mosaicResult;
        this.clipResult = clipResult;
    }
}
