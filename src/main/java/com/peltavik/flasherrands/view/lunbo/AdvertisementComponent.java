/*
 * Shows a list of CategoryEntity images as an auto-advancing carousel. It has an inline ViewPager
 * with a row of dot indicators, mirrored by a second ViewPager inside a full-screen popup with its
 * own dots. Both adapters read the shared imageUrls list; setImageUrls refills that list, rebuilds
 * the pages and dots, and returns to page 0. A Timer advances the shared index on its own thread
 * and posts a message, and the Handler then moves both pagers. Each pager's page-change listener
 * updates its own dots, records index and moves the other pager, which keeps the two in step.
 */
package com.peltavik.flasherrands.view.lunbo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.http.HttpConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementComponent extends RelativeLayout {
    public OnImageClickListener imageClickListener;
    /**
     * OnImageClick receives the position of a tapped inline page, and only for pages built while
     * isCanClick was true.
     */
    public interface OnImageClickListener {
        void OnImageClick(int position);
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener){
        this.imageClickListener = imageClickListener;
    }

    MyViewPagerAdapter myViewPagerAdapter = null;
    PopupViewPagerAdapter popupViewPagerAdapter = null;
    ViewPager popupViewPager = null;
    /**
     * This is the backing list for both adapters, both dot rows and the timer. setImageUrls copies
     * the caller's entries into it, so later changes to the caller's list itself do not show here.
     */
    ArrayList<CategoryEntity> imageUrls = new ArrayList<>( );
    LinearLayout circleLayout = null;
    LinearLayout popupCircleLayout = null;
    /**
     * These are the pixel size and gap of each dot. The constructor overwrites both from the
     * adCircleSize and adCircleSpace attributes, which fall back to 20 and 15.
     */
    int circleSize = 30;
    int circleMargin = 10;
    PopupWindows popupWindows = null;
    /**
     * MyViewPagerAdapter reads this only when it builds a page, so a change applies only to pages
     * created afterwards.
     */
    private boolean isCanClick = true;

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }
    Handler myHandler = null;
    /**
     * This is the current page, shared by the timer, both listeners and the handler. It is written
     * both from the Timer thread and from the UI thread.
     */
    int index = 0;
    /**
     * This is the autoplay period in milliseconds. A value of 0 or below turns autoplay off, and
     * values from 1 to 999 are raised to 1000 in the constructor.
     */
    private int interval = 5000;
    ViewPager viewPager;
    /**
     * These listeners are built as field initializers while imageUrls is still empty, so their
     * constructors add no dots and never touch the still-null circleLayout. Dots appear only
     * through reSet.
     */
    MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    PopupOnPageChangeListener popupOnPageChangeListener = new PopupOnPageChangeListener();

    public AdvertisementComponent(Context context) {
        this( context, null );
    }

    public AdvertisementComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This needs the adapters and handler that the constructor creates, and the constructor does
     * not create them in the layout editor preview.
     */
    public void setImageUrls(List<CategoryEntity> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll( imageUrls );
        // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes each pager
        // drop and rebuild every page.
        myViewPagerAdapter.notifyDataSetChanged();
        popupViewPagerAdapter.notifyDataSetChanged();
        // This redraws both dot rows with the first dot highlighted, to match the move to page 0
        // below.
        myOnPageChangeListener.reSet();
        popupOnPageChangeListener.reSet();
        index = 0;
        // The handler ignores what, so any message just moves both pagers to the current index.
        Message message = new Message( );
        message.what = 2;
        myHandler.sendMessage( message );
    }
    private String result = "";

    /**
     * This takes the same steps as the one-argument overload, after first storing s in result.
     */
    public void setImageUrls(final List<CategoryEntity> imageUrls, String s) {
        result = s;
        this.imageUrls.clear();
        this.imageUrls.addAll( imageUrls );
        myViewPagerAdapter.notifyDataSetChanged();
        popupViewPagerAdapter.notifyDataSetChanged();
        myOnPageChangeListener.reSet();
        popupOnPageChangeListener.reSet();
        index = 0;
        Message message = new Message( );
        message.what = 2;
        myHandler.sendMessage( message );
    }
    @SuppressLint({"Recycle", "HandlerLeak"})
    @SuppressWarnings("deprecation")
    public AdvertisementComponent(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        // In the layout editor preview construction stops here, so no pager, dots, popup, handler
        // or timer are created.
        if (isInEditMode( )) {return;}
        TypedArray mTypedArray=context.obtainStyledAttributes(attrs,R.styleable.AdvertisementComponent);
        // getDimension returns pixels as a float and the cast truncates, so 20.7 becomes 20. The
        // default of 20 is taken as raw pixels.
        this.circleSize=(int) mTypedArray.getDimension(R.styleable.AdvertisementComponent_adCircleSize, 20);
        this.circleMargin=(int)mTypedArray.getDimension(R.styleable.AdvertisementComponent_adCircleSpace,15);
        this.isCanClick = mTypedArray.getBoolean(R.styleable.AdvertisementComponent_adClickable,true );
        this.interval = mTypedArray.getInt( R.styleable.AdvertisementComponent_adInterval, 5000 );
        mTypedArray.recycle();
        circleLayout = new LinearLayout( getContext( ) );
        popupCircleLayout = new LinearLayout( getContext( ) );
        // RGB_565 uses 2 bytes per pixel instead of 4. Images are downsampled by powers of two and
        // turned by their EXIF orientation, and icon_empty covers the loading, empty-URI and
        // failure cases.
        options = new  DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.mipmap.icon_empty)
                .showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_empty)   // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(false)    // 是否緩存都內存中
                .cacheOnDisk(true)    // 是否緩存到磁盘上
                .considerExifParams(true)
                .build();
        viewPager = new ViewPager( getContext( ) );
        myViewPagerAdapter = new MyViewPagerAdapter( );
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener keeps the inline dots, the shared index and the popup pager in step with
        // swipes on this pager.
        viewPager.setOnPageChangeListener( myOnPageChangeListener );
        viewPager.setCurrentItem(0);
        // PopupWindows assigns popupViewPager and popupViewPagerAdapter, so it must be built
        // before the handler or setImageUrls can run.
        popupWindows = new PopupWindows( getContext( ), this );
        RelativeLayout.LayoutParams viewPagerLayoutParams = new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        addView(viewPager,viewPagerLayoutParams);
        RelativeLayout.LayoutParams circleLayoutParams = new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // The dots sit at the bottom-right, 15 px in from the right edge. They are added after the
        // pager so they are drawn over it.
        circleLayoutParams.addRule( ALIGN_PARENT_BOTTOM,1);
        circleLayoutParams.addRule(ALIGN_PARENT_RIGHT ,1);
        circleLayoutParams.setMargins( 0, 0, 15, 0 );
        addView(circleLayout,circleLayoutParams);
        // The no-argument Handler binds to the constructing thread's looper, normally the UI
        // thread. Timer ticks are therefore turned into pager moves there instead of on the Timer
        // thread.
        myHandler = new Handler( ) {
            @Override
            public void handleMessage(Message msg) {
                viewPager.setCurrentItem( index );
                popupViewPager.setCurrentItem( index );
                super.handleMessage( msg );
            }
        };
        // For example, an interval of 300 becomes 1000, 5000 stays 5000, and 0 skips the timer
        // entirely. The daemon Timer fires first with no delay and then every interval
        // milliseconds.
        if (this.interval > 0) {
            if (this.interval <1000) {
                this.interval =1000;
            }
            MyTimerTask timerTask = new MyTimerTask( );
            timer = new Timer(true);
            timer.schedule(timerTask, 0, this.interval );
        }
    }
    DisplayImageOptions options;
    Timer timer = null;

    /**
     * The timer ends with the view: once it is taken off its window (its screen closed), autoplay stops.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is only created in the constructor, so attaching this view to a window again
        // does not restart autoplay.
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Builds one inline page per entry of imageUrls, inflating advertisement_component_item for
     * each.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = LayoutInflater.from(getContext( ));

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After setImageUrls every page is built again, so none keeps an old image.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.advertisement_component_item, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            // isCanClick is checked at build time, so the tap listener goes only on pages built
            // while clicks are allowed. The callback reports the captured position.
            if(isCanClick) {
                imageView.setOnClickListener( new OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.OnImageClick( position );
                        }
                    }
                } );
            }
            // The spinner shows when loading starts and is hidden whether the load fails or
            // completes. The address comes from HttpConstant.getImgUrl applied to the entry's file
            // field.
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            ImageLoader.getInstance().displayImage( HttpConstant.getImgUrl( imageUrls.get( position ).getFile() ),imageView,options , new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });
            // The page is inserted at child index 0. The returned view is the key that ViewPager
            // later passes to isViewFromObject, which compares by identity, and to destroyItem.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Owns the inline dot row; circles holds the dots in page order, so onPageSelected can pick
     * one by position.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ArrayList<ImageView> circles = new ArrayList<>( );
        public MyOnPageChangeListener() {
            circles.clear( );
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView view = new ImageView(getContext( ));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else if (i == imageUrls.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                } else {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
                view.setLayoutParams(layoutParams);
                circleLayout.addView(view);
                circles.add( view );
            }
        }

        /**
         * Rebuilds the dots from scratch. Each dot is a circleSize square with circleMargin to its
         * right and below, except the last, which has no right margin, and only the first starts
         * highlighted. For example, 3 images with size 20 and margin 15 give a row 20+15+20+15+20
         * = 90 px wide. With one image the i == 0 branch wins, so that dot keeps its right margin,
         * and with none the row stays empty.
         */
        public void reSet(){
            circles.clear( );
            circleLayout.removeAllViews();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView view = new ImageView(getContext( ));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else if (i == imageUrls.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                } else {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
                view.setLayoutParams(layoutParams);
                circleLayout.addView(view);
                circles.add( view );
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights only the dot at position. For example, with 4 dots and position 2, dots
            // 0, 1 and 3 get circle1 and dot 2 gets circle2.
            for (int i = 0; i < circles.size(); i++) {
                ImageView view = circles.get( i );
                if (i == position) {
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else {
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
            }
            // Storing position lets the timer continue from the page the user swiped to. Moving
            // the popup pager fires its listener, which sets this pager to the same page, but
            // ViewPager reports a selection only when the page actually changes, so the echo stops
            // there.
            index = position;
            popupViewPager.setCurrentItem( position );
        }
    }

    /**
     * Same as MyOnPageChangeListener, but for popupCircleLayout, the popup pager and the inline pager.
     */
    private class PopupOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ArrayList<ImageView> circles = new ArrayList<>( );
        public PopupOnPageChangeListener() {
            circles.clear( );
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView view = new ImageView(getContext( ));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else if (i == imageUrls.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                } else {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
                view.setLayoutParams(layoutParams);
                popupCircleLayout.addView(view);
                circles.add( view );
            }
        }

        public void reSet(){
            circles.clear( );
            popupCircleLayout.removeAllViews();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView view = new ImageView(getContext( ));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else if (i == imageUrls.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                } else {
                    layoutParams.setMargins(0, 0, circleMargin, circleMargin);
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
                view.setLayoutParams(layoutParams);
                popupCircleLayout.addView(view);
                circles.add( view );
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < circles.size(); i++) {
                ImageView view = circles.get( i );
                if (i == position) {
                    view.setBackgroundResource(R.drawable.advertisement_component_circle2);
                } else {
                    view.setBackgroundResource(R.drawable.advertisement_component_circle1);
                }
            }
            index = position;
            // Moving the inline pager here means the carousel shows the page last viewed in the
            // popup.
            viewPager.setCurrentItem( position );
        }
    }
    /**
     * Full-screen popup holding the second pager, with popupCircleLayout added bottom-centre.
     */
    private class PopupWindows extends PopupWindow {
        @SuppressWarnings("deprecation")
        @SuppressLint("InflateParams")
        public PopupWindows(Context mContext, View parent) {
            // This adds popupCircleLayout, so it has to run after the component constructor has
            // created that layout. It then wires the popup pager to its adapter and listener and
            // fills the popupViewPager and popupViewPagerAdapter fields of the outer component.
            RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.advertisement_component_popup, null);
            RelativeLayout.LayoutParams circleLayoutParams = new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            circleLayoutParams.addRule( ALIGN_PARENT_BOTTOM,1);
            circleLayoutParams.addRule(CENTER_HORIZONTAL,1 );
            view.addView(popupCircleLayout,circleLayoutParams);
            popupViewPager = (ViewPager) view.findViewById(R.id.viewpager);
            popupViewPagerAdapter = new PopupViewPagerAdapter( );
            popupViewPager.setAdapter(popupViewPagerAdapter);
            popupViewPager.setOnPageChangeListener( popupOnPageChangeListener );
            popupViewPager.setCurrentItem(0);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A non-null background, together with the focusable and outside-touchable settings,
            // lets the back key and touches outside the content dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
        }

        void show(View parent) {
            // Anchors the popup to the bottom of the window holding parent with no offset, and
            // update then applies the popup's current settings.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }
    }

    /**
     * Builds the popup's pages from the same imageUrls list. Unlike the inline adapter, it gives
     * every page a tap handler regardless of isCanClick.
     */
    private class PopupViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = LayoutInflater.from(getContext( ));

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After setImageUrls every page is built again, so none keeps an old image.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.advertisement_component_item, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap shrinks the whole popup pager to zero width and height over 200 ms and
                    // dismisses the popup when the animation ends.
                    AnimatorSet scaleUp = new AnimatorSet();
                    scaleUp.addListener(new Animator.AnimatorListener( ) {
                        @Override public void onAnimationStart(Animator arg0) {
                        }

                        @Override public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override public void onAnimationEnd(Animator arg0) {
                            popupWindows.dismiss();
                        }

                        @SuppressLint("Override")
                        @Override public void onAnimationCancel(Animator arg0) {

                        }
                    });
                    scaleUp.playTogether(
                            ObjectAnimator.ofFloat(popupViewPager, "scaleX", 0f),
                            ObjectAnimator.ofFloat(popupViewPager, "scaleY",0f));
                    scaleUp.setDuration(200);
                    scaleUp.start();
                }
            });
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            ImageLoader.getInstance().displayImage( HttpConstant.getImgUrl( imageUrls.get( position ).getFile() ),imageView,options , new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Runs on the Timer thread, where it advances index by one, wraps to 0 after the last page and
     * hands the move to the handler. With 3 images the sequence is 0, 1, 2, 0. With an empty list
     * size−1 is −1, so index stays 0.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (index < imageUrls.size()-1) {
                index++;
            } else {
                index = 0;
            }
            Message message = new Message( );
            message.what = 2;
            myHandler.sendMessage( message );
        }
    }
}
