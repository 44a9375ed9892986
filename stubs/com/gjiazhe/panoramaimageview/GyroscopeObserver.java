// Stand-in for PanoramaImageView (not served here): GyroscopeObserver. Adds up the gyroscope's
// rotation rate around the y axis, within plus or minus the max rotate radian, and tells the
// panorama views where in that range the device is.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeObserver implements SensorEventListener {

    private SensorManager sensorManager;
    private long lastTimestamp;
    private double rotateRadianY;
    private double maxRotateRadian = Math.PI / 9;
    private final List<PanoramaImageView> views = new ArrayList<>();

    /** Starts from the centre and listens to the gyroscope, if the device has one. */
    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        lastTimestamp = 0;
        rotateRadianY = 0;
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /** How far (in radians, above 0) the device turns to reach either edge of the image. */
    public void setMaxRotateRadian(double maxRotateRadian) {
        this.maxRotateRadian = maxRotateRadian;
    }

    void addView(PanoramaImageView view) {
        views.add(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            double seconds = (event.timestamp - lastTimestamp) * 1e-9;
            rotateRadianY = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotateRadianY + event.values[1] * seconds));
            for (PanoramaImageView view : views) {
                view.setProgress((float) (rotateRadianY / maxRotateRadian));
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
