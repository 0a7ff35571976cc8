package cn.com.talletia.zmail.lib.calendar.base.fragment;

import cn.com.talletia.lib.zm.base.BaseZMAppFragment;

/**
 * The calendar's base screen part, as BaseAppActivity is for its screens: the zm base with the
 * current mail account and cache-clean hooks.
 */
public abstract class BaseAppFragment extends BaseZMAppFragment {
}
