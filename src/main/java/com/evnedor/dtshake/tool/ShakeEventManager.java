/*
 * Detects shakes from the accelerometer: start registers this object for sensor events, and each
 * event at least 100 ms after the last accepted one is compared with the previous reading. A
 * scaled change rate above shakeThreshold notifies every registered OnShakeListener, then the
 * single OnCallback. The last readings and time persist between events, and stop unregisters the
 * listener.
 */
package com.evnedor.dtshake.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;

public class ShakeEventManager implements SensorEventListener {
	private static final int UPDATE_INTERVAL = 100;
	private SensorManager sManager;
	public int shakeThreshold = 2000;

	public ShakeEventManager(Context context) {
		sManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mListeners = new ArrayList<ShakeEventManager.OnShakeListener>();
	}

	/**
	 * Throws UnsupportedOperationException when the sensor service, the accelerometer or the
	 * registration is unavailable.
	 */
	public void start() {
		if (sManager == null) {
			throw new UnsupportedOperationException();
		}
		Sensor sensor = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			throw new UnsupportedOperationException();
		}
		boolean success = sManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME);
		if (!success) {
			throw new UnsupportedOperationException();
		}
	}

	public void stop() {
		if (sManager != null) {
			sManager.unregisterListener(this);
		}
	}

	public boolean isFinish = true;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = (currentTime - mLastUpdateTime);
		if (diffTime < UPDATE_INTERVAL) {
			return;
		}
		mLastUpdateTime = currentTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		// Change per millisecond times 10000: deltas (12, 16, 0) over 100 ms give 20 / 100 × 10000
		// = 2000, which does not exceed the default threshold. The first sample only seeds the
		// readings, since its diffTime counts from zero and is far too large to trigger.
		float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY
				+ deltaZ * deltaZ) / diffTime * 10000);
		Log.d("xf", speed + "----->");
		if (speed > shakeThreshold) {
			notifyListeners();
			if (listenerCallback != null) {
				listenerCallback.getData();
			}
		}
	}

	private float mLastX;
	private float mLastY;
	private float mLastZ;

	private long mLastUpdateTime;

	public interface OnShakeListener {
		public void onShake();
	}

	public void setListener(OnCallback listenerCallback) {
		this.listenerCallback = listenerCallback;
	}

	private ArrayList<OnShakeListener> mListeners;

	public interface OnCallback {
		public void getData();
	}

	private OnCallback listenerCallback;

	public void registerOnShakeListener(OnShakeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	private void notifyListeners() {
		for (OnShakeListener listener : mListeners) {
			listener.onShake();
		}
	}

}
