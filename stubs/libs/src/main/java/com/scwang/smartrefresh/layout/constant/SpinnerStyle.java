/* Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (com.scwang.smartrefresh.layout.constant), which no
 * registry serves. Translate: the footer shows at full size while pulled; Scale: it grows with the pull. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
