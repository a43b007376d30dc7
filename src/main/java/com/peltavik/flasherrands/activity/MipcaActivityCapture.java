/*
 * Scans QR codes from the live camera preview and returns the first decoded text as the "result"
 * extra. The camera is opened in onResume and released in onPause. Each preview frame is read as
 * luminance and passed to the zxing QR reader until one decodes; the done flag then stops further
 * work. The preview display is attached in startPreview and again in surfaceCreated, which covers
 * whichever of camera and surface becomes ready second.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;

import java.io.IOException;

/**
 * 功能:扫一扫，识别跑男的二维码，把内容作为 result 返回
 */

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView sv_preview;
    private Camera camera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set after the first successful decode, so frames still arriving before finish takes effect
     * are ignored.
     */
    private boolean done;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mipca_capture;
    }

    @Override
    protected void initView() {
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
    }

    @Override
    protected void initListener() {
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
        setTitle("扫一扫");
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open can throw when the camera is busy or unavailable. Both a throw and a
            // null return lead to the same message.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            toast("无法打开相机");
            return;
        }
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, attaching the display fails quietly, and surfaceCreated
        // calls startPreview again once the surface exists.
        startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(sv_preview.getHolder());
        } catch (IOException e) {
            //预览界面还没准备好，surfaceCreated 时再设置
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame is delivered after release.
            // Nulling camera makes onPreviewFrame and surfaceCreated skip their work.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done || camera == null) {
            return;
        }
        // Preview size is read on every frame. For example, 640x480 gives a luminance region of
        // the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        //NV21 的前 width*height 个字节就是亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            //这一帧没有二维码，等下一帧
        } finally {
            // Reset after every attempt, success or failure, so reader state does not carry over
            // between frames.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
