/*
 * Item contract; LetterIndexBar matches getIndexTitle against the pressed entry's text.
 */
package com.talletia.officelocation.widget;

public interface ILocation {
    Boolean getSelect();

    String getIndexTitle();

    String getDisplayName();

}
