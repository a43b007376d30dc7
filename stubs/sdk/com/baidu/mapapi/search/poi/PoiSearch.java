// Stands in for Baidu's place search server: searches the places file /baidu-places.json (stubs/sdk) by city
// ("北京" and "北京市" are the same city) and keyword (contained in a place's name or address).
// Results come to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /**
     * The page size is fixed here because this stub's PoiCitySearchOption has no pageCapacity
     * setting; in the SDK that setting defaults to 10.
     */
    private static final int PAGE_CAPACITY = 10;
    private static List<PoiInfo> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private static class Place {
        String uid, name, address, city;
        double latitude, longitude;
        boolean cater;
    }

    private static class PlacesFile {
        List<Place> places;
    }

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) {
            if (sameCity(poi.city, option.city) && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) {
                found.add(poi);
            }
        }
        int from = Math.min(found.size(), option.pageNum * PAGE_CAPACITY);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY)));
        final PoiResult result = new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        boolean found = false;
        for (PoiInfo poi : places()) {
            found |= poi.uid.equals(option.uid);
        }
        final PoiDetailResult result = new PoiDetailResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    private static String trimCity(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/baidu-places.json")) {
                if (in == null) throw new IllegalStateException("/baidu-places.json is not on the class path");
                PlacesFile file = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), PlacesFile.class);
                List<PoiInfo> list = new ArrayList<>();
                for (Place p : file.places) {
                    PoiInfo poi = new PoiInfo();
                    poi.uid = p.uid;
                    poi.name = p.name;
                    poi.address = p.address;
                    poi.city = p.city;
                    poi.location = new LatLng(p.latitude, p.longitude);
                    poi.hasCaterDetails = p.cater;
                    list.add(poi);
                }
                places = list;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }
}
