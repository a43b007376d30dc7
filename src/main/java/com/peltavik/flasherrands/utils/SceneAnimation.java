/*
 * Plays a frame-by-frame animation on an ImageView by swapping its background resource after a
 * fixed delay, then calls the callback once the last frame is shown. Construction shows frame 0
 * and starts playback at once.
 */
package com.peltavik.flasherrands.utils;

import android.util.Log;
import android.widget.ImageView;

public class SceneAnimation {
    private ImageView mImageView;
    private int[] mFrameRess;
    private int mDuration;
    private int mLastFrameNo;
    private OnAnimOver mOnAnimOver;
    public interface OnAnimOver{
        void onOver();
    }
    public SceneAnimation(ImageView pImageView, int[] pFrameRess, int pDuration, OnAnimOver pOnAnimOver) {
        mImageView=pImageView;mFrameRess=pFrameRess;mDuration=pDuration;mLastFrameNo=pFrameRess.length-1;
        mImageView.setBackgroundResource(mFrameRess[0]);
        mOnAnimOver=pOnAnimOver;
        playConstant(1);
    }
    /**
     * Each step posts one delayed runnable that shows its frame and schedules the next. With 5
     * frames and 100 ms, the last frame appears and onOver fires about 400 ms after construction.
     */
    private void playConstant(final int pFrameNo) {
        Log.e("TAG", System.currentTimeMillis()+"");
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageView.setBackgroundResource(mFrameRess[pFrameNo]);
                if(pFrameNo==mLastFrameNo){
                    mOnAnimOver.onOver();
                }else{
                    playConstant(pFrameNo+1);
                }
            }
        }, mDuration);
    }
}
