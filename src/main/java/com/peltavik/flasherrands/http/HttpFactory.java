/*
 * Sends form POST requests through xUtils and turns each JSON reply into a call on an
 * HttpListener. Both post and noProgress first read the reply's code; on "10000" they parse the
 * whole body again into the type the listener was declared with, and "20000" and "30000" go to the
 * listener's error hooks. post also shows a loading dialog for the given activity and closes it
 * when the request finishes, while noProgress shows none. downLoadFile is a separate GET that
 * writes the response to a file.
 */
package com.peltavik.flasherrands.http;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavik.flasherrands.utils.LoadingUtil;
import com.peltavik.flasherrands.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpFactory {

    private static HttpFactory httpFactory = null;
    private static Gson gson = null;

    /**
     * Lazily creates the one shared instance on first call; later calls return it.
     */
    public static HttpFactory getInstance() {
        if (httpFactory == null) {
            httpFactory = new HttpFactory();
            gson = new Gson();
        }
        return httpFactory;
    }

    public <T> Callback.Cancelable post(final Activity activity, RequestParams params, final HttpListener<T> listener) {
        if (activity != null) {
            LoadingUtil.show(activity);
        }
        // Multipart makes the body parameters go out as multipart form data.
        params.setMultipart(true);
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.e("http", result + "result0000000000");
                if (listener == null)
                    return;
                Gson gson = new Gson();
                // the response type is taken from the listener's generic type argument
                ParameterizedType parameterizedType = (ParameterizedType) listener.getClass().getGenericSuperclass();
                // This raw parse is used only to read code and message; codes other than the three
                // checked below produce no listener call.
                GsonObjModel obj = gson.fromJson(result, new TypeToken<GsonObjModel>() {
                }.getType());
                if ("10000".equals(obj.getCode())) {
                    try {
                        // Second parse of the same text into the listener's full type; a parse
                        // error and an exception thrown by onCodeSuccess both end in a toast of
                        // the exception message.
                        T mResponse = gson.fromJson(result, parameterizedType.getActualTypeArguments()[0]);
                        listener.onCodeSuccess(mResponse);
                    } catch (Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                } else if ("20000".equals(obj.getCode())) {
                    listener.onCodeError(obj.getMessage(), activity);
                } else if ("30000".equals(obj.getCode())) {
                    listener.onCodeOtherError(obj.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("http", ex + "ex0000000000");
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("http", cex + "cex0000000000");
                listener.onCancelled();
            }

            @Override
            public void onFinished() {
                Log.e("http", "0000000000");
                listener.onFinished();
                // Closes the dialog only when an activity was given, matching the show call at the
                // start.
                if (activity != null) {
                    LoadingUtil.close();
                }
            }
        });
    }

    /**
     * Same reply handling as post minus the loading dialog, used for background loads such as the
     * task hall list.
     */
    public <T> Callback.Cancelable noProgress(final Activity activity, RequestParams params, final HttpListener<T> listener) {
        params.setMultipart(true);
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.e("http", result + "result0000000000");
                if (listener == null)
                    return;
                Gson gson = new Gson();
                // the response type is taken from the listener's generic type argument
                ParameterizedType parameterizedType = (ParameterizedType) listener.getClass().getGenericSuperclass();
                GsonObjModel obj = gson.fromJson(result, new TypeToken<GsonObjModel>() {
                }.getType());
                if ("10000".equals(obj.getCode())) {
                    try {
                        T mResponse = gson.fromJson(result, parameterizedType.getActualTypeArguments()[0]);
                        listener.onCodeSuccess(mResponse);
                    } catch (Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                } else if ("20000".equals(obj.getCode())) {
                    listener.onCodeError(obj.getMessage(), activity);
                } else if ("30000".equals(obj.getCode())) {
                    listener.onCodeOtherError(obj.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("http", ex + "ex0000000000");
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("http", cex + "cex0000000000");
                listener.onCancelled();
            }

            @Override
            public void onFinished() {
                Log.e("http", "0000000000");
                listener.onFinished();
            }
        });
    }


    public void downLoadFile(String url, String filePath, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        // Auto-resume lets xUtils continue a partly saved file at filePath instead of starting
        // over; results go straight to the caller's callback.
        params.setAutoResume(true);
        params.setSaveFilePath(filePath);
        x.http().get(params, callback);
    }
}
