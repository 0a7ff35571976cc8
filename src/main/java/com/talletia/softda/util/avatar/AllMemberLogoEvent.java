package com.talletia.softda.util.avatar;

/** Posted on the event bus. */
public class AllMemberLogoEvent
{
}
