/*
 * Parcelable holder of four int flags for the text, doodle, mosaic and clip edits made to an
 * image, so the set can be passed between Android components. writeToParcel and the CREATOR write
 * and read the four ints in one fixed order.
 */
package com.talletia.softda.moa.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditImageOperation implements Parcelable {
	private int textResult;//0 -无操作  1 -有操作
	/**
	 * Each of these flags has the same meaning as textResult; the setters accept any int without
	 * checking.
	 */
	private int doodleResult;
	private int mosaicResult;
	private int clipResult;

    public EditImageOperation() {
	}
	
	public static final Parcelable.Creator<EditImageOperation> CREATOR = new Parcelable.Creator<EditImageOperation>() {
        @Override
        public EditImageOperation[] newArray(int size) {
            return new EditImageOperation[size];
        }

        @Override
        public EditImageOperation createFromParcel(Parcel source) {
            // Fields are read back in exactly the order writeToParcel wrote them (text, doodle,
            // mosaic, clip); because all four are ints, reordering either side would swap values
            // silently.
            EditImageOperation map = new EditImageOperation();
            map.textResult=source.readInt();
            map.doodleResult=source.readInt();
            map.mosaicResult=source.readInt();
            map.clipResult=source.readInt();
            return map;
        }
    };

    public int getClipResult() {
		return clipResult;
	}

	public int getDoodleResult() {
		return doodleResult;
	}

	public int getMosaicResult() {
		return mosaicResult;
	}

	public int getTextResult() {
		return textResult;
	}

	public void setClipResult(int clipResult) {
		this.clipResult = clipResult;
	}

	public void setDoodleResult(int doodleResult) {
		this.doodleResult = doodleResult;
	}

	public void setMosaicResult(int mosaicResult) {
		this.mosaicResult = mosaicResult;
	}

	public void setTextResult(int textResult) {
		this.textResult = textResult;
	}

	@Override
	public int describeContents() {
		// No file descriptors are flattened into the parcel, so no special content flags are
		// reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout that CREATOR.createFromParcel depends on; any
        // added field must take the same position on both sides.
        dest.writeInt(textResult);
        dest.writeInt(doodleResult);
        dest.writeInt(mosaicResult);
        dest.writeInt(clipResult);
	}

    @Override
    public String toString() {
        return "EditImageOperation{" +
                "textResult=" + textResult +
                ", doodleResult=" + doodleResult +
                ", mosaicResult=" + mosaicResult +
                ", clipResult=" + clipResult +
                '}';
    }
}
