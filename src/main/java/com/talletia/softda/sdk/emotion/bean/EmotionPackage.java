package com.talletia.softda.sdk.emotion.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** A package of emotions (type 1 the system's), by shortcut, with the order in which they show. */
public class EmotionPackage implements java.io.Serializable
{
    public String packageId;
    public int type;
    public String chName;
    public String enName;
    public String coverFileName;
    public String packageDir;
    public HashMap<String, Emotion> allEmotionMap = new HashMap<>();
    public List<String> showEmotionShortCutList = new ArrayList<>();

    /** The emotions in the order they show, leaving out shortcuts that the package lacks. */
    public LinkedList<Emotion> getValidEmotionList()
    {
        LinkedList<Emotion> list = new LinkedList<>();
        for (String shortCut : showEmotionShortCutList)
        {
            Emotion emotion = allEmotionMap.get(shortCut);
            if (emotion != null)
            {
                list.add(emotion);
            }
        }
        return list;
    }
}
