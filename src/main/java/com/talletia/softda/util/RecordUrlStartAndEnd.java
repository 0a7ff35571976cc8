package com.talletia.softda.util;

/** Where a link lies in a message text: start and end offsets, both inclusive. */
public class RecordUrlStartAndEnd
{
    private int start;
    private int end;

    public RecordUrlStartAndEnd(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }
}
