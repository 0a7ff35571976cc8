/*
 * Describes one node of a public account's menu tree, linked to its parent through pMenuId and
 * holding its child nodes in subMenus. Items sort by the numeric value of seq.
 */
package com.talletia.softda.sdk.ps.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PubAccountMenuItem implements Cloneable, Serializable, Comparable<PubAccountMenuItem>
{

    public String pubAccId;

    public String menuId;

    /**
     * 上级菜单的id
     */
    public String pMenuId;

    public String text;

    public String textEn;

    public String seq;

    public String content;

    public int menuType;

    public String menuVersion;

    public String appParam;

    public String reserveParam1;

    public String reserveParam2;

    public String reserveParam3;

    public String activeEntry;

    public boolean isLeaf;

    public boolean hasSubMenu;

    /**
     * Starts as an empty list so addSubMenu works on a new item. setSubMenus stores the caller's
     * list object itself, not a copy.
     */
    private ArrayList<PubAccountMenuItem> subMenus = new ArrayList<>();

    public ArrayList<PubAccountMenuItem> getSubMenus()
    {
        return subMenus;
    }

    public void setSubMenus(ArrayList<PubAccountMenuItem> subMenus)
    {
        this.subMenus = subMenus;
    }

    public void addSubMenu(PubAccountMenuItem subMenu)
    {
        subMenus.add(subMenu);
    }

    public void clearSubMenu()
    {
        if(subMenus != null && subMenus.size() > 0)
        {
            subMenus.clear();
        }
    }

    /**
     * Field-by-field copy only: the clone shares the same subMenus list object with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        PubAccountMenuItem item = (PubAccountMenuItem)super.clone();
        return item;
    }

    public String toString()
    {
        return "PubAccountMenuItem{pubAccId=" + pubAccId + ",menuId=" + menuId + ",pMenuId=" + pMenuId + ",text=" + text
                + ",textEn=" + textEn + ",seq=" + seq + ",content=" + content + ",menuType=" + menuType
                + ",subMenuItems" + subMenus.toString() + "}";
    }

    @Override
    public int compareTo(PubAccountMenuItem other)
    {
        // seq must be non-null decimal integer text on both sides. Equal strings give 0 without
        // parsing; otherwise the parsed values decide, so "9" sorts before "10".
        if (seq.equals(other.seq))
        {
            return 0;
        }
        return Integer.valueOf(seq) < Integer.valueOf(other.seq) ? -1 : 1;
    }
}
