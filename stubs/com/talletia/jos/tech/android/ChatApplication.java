package com.talletia.jos.tech.android;

import android.app.Application;

/**
 * Stand-in for the entry point of the public-account plug-in library (a closed library of the
 * messaging SDK, which can't be had): it keeps the app and the host interface.
 */
public class ChatApplication
{
    private static Application app;
    private static IChatCore core;

    public static void setRealApp(Application application, IChatCore chatCore)
    {
        app = application;
        core = chatCore;
    }

    /** The host interface the app gave, or null before setRealApp. */
    public static IChatCore getCore()
    {
        return core;
    }
}
