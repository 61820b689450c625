// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves while the content is pulled. This stand-in moves every header with the
 * content (Translate); the others are accepted and treated alike.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
