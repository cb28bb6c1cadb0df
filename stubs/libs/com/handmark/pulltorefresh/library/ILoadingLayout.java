// Stand-in for ILoadingLayout (com.handmark.pulltorefresh.library, Android-PullToRefresh, served
// by no Maven registry): what PullToRefreshBase.getLoadingLayoutProxy() gives the app.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Shown under the pull/refresh text of the header. */
	void setLastUpdatedLabel(CharSequence label);
}
