// Stands in for the Baidu Location SDK's client, i.e. for the device's position. The position is a setting:
// system property flasherrands.location = "latitude,longitude,city" (default "39.915,116.404,北京市").
// Fixes are reported to the listeners on the main thread, never inside start() or requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves position fixes read from the system property and ignores the Context. Each fix has a
 * fixed 30 m radius, and the option's GPS, mode and coordinate type settings are ignored, unlike
 * the real SDK, which measures accuracy and honours those options.
 */
public class LocationClient {
    public static final String PROPERTY = "flasherrands.location";
    private static final String DEFAULT = "39.915,116.404,北京市";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",", 3);
            BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    30f, option.isNeedAddress && parts.length > 2 ? parts[2].trim() : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (!started) return;
        handler.removeCallbacks(report);
        handler.post(report);
    }
}
