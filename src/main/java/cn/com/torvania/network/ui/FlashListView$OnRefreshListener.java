package cn.com.torvania.network.ui;

/**
 * Invoked through notifyRefresh, either on a touch in state 0 or from dispatchRefresh.
 */
public abstract interface FlashListView$OnRefreshListener {
    public abstract void onRefresh();
}
