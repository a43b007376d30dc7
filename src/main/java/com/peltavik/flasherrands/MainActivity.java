/*
 * Hosts the app's four tabs in one content frame and gets the user's location once at start-up.
 * initData starts a location client. Its first fix is written to the cache as city, longitude and
 * latitude, and then the home radio button is checked if no tab has been shown yet. Checking a
 * button fires the group listener, which maps each radio id to an index for showTab. showTab
 * builds each tab fragment the first time it is needed. After that it only hides and shows
 * fragments, so each one keeps its state while another tab is in front.
 */
package com.peltavik.flasherrands;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.fragment.HomeFragment;
import com.peltavik.flasherrands.fragment.MyCenterFragment;
import com.peltavik.flasherrands.fragment.OrderFragment;
import com.peltavik.flasherrands.fragment.TaskHallFragment;
import com.peltavik.flasherrands.utils.CacheUtils;

/**
 * 主界面：首页、订单、任务大厅、个人中心四个标签
 */
public class MainActivity extends BaseActivity {
    public String onetag;
    public int isone = 0;
    private RadioGroup rg_tab;
    private LocationClient mLocClient;
    /**
     * Slots are filled lazily by newFragment. The index order (0 home, 1 order, 2 task hall, 3
     * center) must match the radio-id mapping in initListener.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet. onReceiveLocation uses it to pick home only if the user
     * has not already chosen a tab.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
    }

    @Override
    protected void initListener() {
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        showTab(0);
                        break;
                    case R.id.rb_order:
                        showTab(1);
                        break;
                    case R.id.rb_task:
                        showTab(2);
                        break;
                    case R.id.rb_center:
                        showTab(3);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        onetag = getIntent().getStringExtra("onetag");
        // 先定位一次并缓存城市和经纬度，首页据此加载
        mLocClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping on the first callback makes this a one-shot fix rather than continuous
                // updates.
                mLocClient.stop();
                CacheUtils.putString(getApplicationContext(), "city", bdLocation.getCity());
                // Coordinates are cached as strings by concatenating with "". The key is spelled
                // "longtitude", and readers must use that exact key.
                CacheUtils.putString(getApplicationContext(), "longtitude", bdLocation.getLongitude() + "");
                CacheUtils.putString(getApplicationContext(), "latitude", bdLocation.getLatitude() + "");
                // Home is selected only after the location is cached, so the home fragment can
                // read city and coordinates. If the user has already picked a tab, that choice is
                // kept.
                if (current == -1) {
                    rg_tab.check(R.id.rb_home);
                }
            }
        });
        mLocClient.start();
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != -1) {
            // The visible fragment is hidden rather than removed, so its view and state survive.
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even if the location callback arrives
        // after the activity state has been saved.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new OrderFragment();
            case 2:
                return new TaskHallFragment();
            // Any index other than 0 to 2 gets the center fragment.
            default:
                return new MyCenterFragment();
        }
    }

    @Override
    protected void processClick(View v) {
    }
}
