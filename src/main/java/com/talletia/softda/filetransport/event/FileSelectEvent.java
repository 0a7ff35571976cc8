/*
 * Event object carrying one boolean selection flag, set at construction.
 */
package com.talletia.softda.filetransport.event;

public class FileSelectEvent
{
    public boolean isSelected;

    public FileSelectEvent(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
}
