/*
 * An item's values are collected in a Builder and copied into final fields by build, so later
 * changes to the builder don't alter items already built.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog;

/**
 * One entry of a MultiSelectPopup: its text and what choosing it does.
 */
public class MultiSimpleSelectItem {
    /**
     * Package-private so MultiSelectPopup can read them directly; either may be null.
     */
    final String text;
    final Runnable onSelect;

    private MultiSimpleSelectItem(Builder builder) {
        text = builder.text;
        onSelect = builder.onSelect;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String text;
        private Runnable onSelect;

        private Builder() {
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder onSelect(Runnable onSelect) {
            this.onSelect = onSelect;
            return this;
        }

        public MultiSimpleSelectItem build() {
            return new MultiSimpleSelectItem(this);
        }
    }
}
