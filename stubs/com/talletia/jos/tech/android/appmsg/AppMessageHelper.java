package com.talletia.jos.tech.android.appmsg;

/**
 * Stand-in for the app-message helper of the public-account plug-in library (a closed library of
 * the messaging SDK, which can't be had). The app only keeps a reference to it in BizTag and calls
 * none of its members.
 */
public class AppMessageHelper
{
}
