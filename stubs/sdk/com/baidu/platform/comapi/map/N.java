// Stands in for an internal view of the Baidu Map SDK: MapView's child 2 (HomeFragment sets its padding).
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.View;

public class N extends View {
    public N(Context context) {
        super(context);
    }
}
