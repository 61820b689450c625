package com.soltetec.newstar.support.widget.adapterHelper

/**
 * The app's list footer for loading more: spinner while loading, a retry line on failure and a
 * "no more" line at the end.
 */
class CustomLoadMoreView : LoadMoreFootView()
