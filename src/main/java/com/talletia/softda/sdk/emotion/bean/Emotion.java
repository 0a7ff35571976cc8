package com.talletia.softda.sdk.emotion.bean;

/** One emotion of a package: its shortcut in text, its names and its picture in the package's folder. */
public class Emotion implements java.io.Serializable
{
    public String packageId;
    public String packDir;
    public String shortCut;
    public String chName;
    public String enName;
    public String imgPath;
}
