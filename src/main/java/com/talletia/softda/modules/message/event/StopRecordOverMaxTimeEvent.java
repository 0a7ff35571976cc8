package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class StopRecordOverMaxTimeEvent
{
}
