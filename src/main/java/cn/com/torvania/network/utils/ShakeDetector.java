/*
 * Detects shakes from the accelerometer between start and stop. Each accepted sample is compared
 * with the previous one, and samples within 70 ms of the last accepted one are dropped. When the
 * scaled change crosses the threshold, every registered listener is called.
 */
package cn.com.torvania.network.utils;

import java.util.ArrayList;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，两次采样间的速度变化超过阈值时通知所有监听者。
 */
public class ShakeDetector implements SensorEventListener {

	/** 速度阈值 */
	private static final int SPEED_SHRESHOLD = 2000;
	/** 两次检测的最小时间间隔（毫秒） */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager mSensorManager;
	private ArrayList<OnShakeListener> mListeners = new ArrayList<OnShakeListener>();

	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Starts at 0, so the first sample passes the interval check, and its very large interval
	 * keeps its speed near zero.
	 */
	private long lastUpdateTime;

	public ShakeDetector(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * 同一监听者只登记一次
	 */
	public void registerOnShakeListener(OnShakeListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterOnShakeListener(OnShakeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 开始监听加速度传感器
	 */
	public void start() {
		if (mSensorManager == null) {
			return;
		}
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, start does nothing.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a change of 3 m/s² on one axis over 100 ms gives 3 / 100 * 10000 = 300, below
		// 2000; a change of 15 over 70 ms gives about 2143 and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD) {
			notifyListeners();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void notifyListeners() {
		// The copy lets a listener unregister itself from onShake without a
		// ConcurrentModificationException.
		for (OnShakeListener listener : new ArrayList<OnShakeListener>(mListeners)) {
			listener.onShake();
		}
	}

	/**
	 * 摇一摇的回调，由 ShakeDetector 在检测到晃动时调用。
	 */
	public interface OnShakeListener {

		void onShake();
	}
}
