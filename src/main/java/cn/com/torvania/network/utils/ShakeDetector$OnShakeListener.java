package cn.com.torvania.network.utils;

/**
 * 摇一摇的回调，由 ShakeDetector 在检测到晃动时调用。
 */
public interface ShakeDetector$OnShakeListener {

	void onShake();
}
