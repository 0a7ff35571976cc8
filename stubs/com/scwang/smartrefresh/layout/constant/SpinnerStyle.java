// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh 1.x is not served by the registry).
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while pulled; the stand-in layout shows them in place either way. */
public enum SpinnerStyle {
    Translate, Scale
}
