/*
 * Process-wide singleton over one private SharedPreferences file, offering get and set by key for
 * strings, booleans and ints. Every write calls commit, which writes synchronously before
 * returning. The file is opened through the app context from MoaGlobalVarManager on the first
 * getInstance call, so that context must be available by then.
 */
package com.talletia.softda.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.softda.util.MoaGlobalVarManager;

public class ConfigXmlManager
{
    private static final String XML_FILE_NAME = "ucsClientConfig";
    private SharedPreferences config;

    private volatile static ConfigXmlManager instance;

    private ConfigXmlManager()
    {
        config = MoaGlobalVarManager.getAppContext().getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigXmlManager getInstance()
    {
        return getInstance(null);
    }


    /**
     * The context argument is not used. Double-checked locking on the volatile field creates only
     * one instance, even when first calls run concurrently.
     */
    public static ConfigXmlManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (ConfigXmlManager.class)
            {
                if (instance == null)
                {
                    instance = new ConfigXmlManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setValueByName(String name, String value)
    {
        SharedPreferences.Editor editor = config.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public void setValueByName(String name, boolean value)
    {
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public synchronized void remove(String name)
    {
        SharedPreferences.Editor editor = config.edit();
        editor.remove(name);
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; a key stored under another type makes getString
     * throw ClassCastException.
     */
    public String getValueByName(String name, String defaultValue)
    {
        return config.getString(name, defaultValue);
    }

    /**
     * With no default given, a missing key reads as false.
     */
    public boolean getValueByName(String name)
    {
        return config.getBoolean(name, false);
    }

    public boolean getValueByName(String name, boolean defaultValue)
    {
        return config.getBoolean(name, defaultValue);
    }

    public void setIntByName(String name, int value) {
        SharedPreferences.Editor editor = config.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public int getIntByName(String name, int defaultValue){
        return config.getInt(name, defaultValue);
    }
}
