/*
 * Feeds a list of strings to a wheel picker, passing it unchanged to ArrayWheelAdapter with no
 * behaviour of its own.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;

import com.peltavik.flasherrands.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class DataAdapter extends ArrayWheelAdapter {

    public DataAdapter(Context context, ArrayList<String> day) {

        super(context, day);

    }

}
