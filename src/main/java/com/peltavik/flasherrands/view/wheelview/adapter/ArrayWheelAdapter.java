/*
 * Serves a list of strings to the text wheel adapter: each entry is returned as its item text, and
 * the list size is the item count.
 */
package com.peltavik.flasherrands.view.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private ArrayList<String> items;

    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside zero to size minus one yield null instead of an item.
        if (index >= 0 && index < items.size()) {
            String item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}
