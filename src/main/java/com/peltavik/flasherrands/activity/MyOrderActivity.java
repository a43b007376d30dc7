/*
 * Shows the user's orders in two tabs by swapping an errands fragment or a hall fragment into the
 * fl_null container whenever the radio group's checked button changes. initListener installs the
 * checked-change listener, and initData then checks the errands button, so the errands list
 * appears first. This order matters: checking the button before the listener exists would leave
 * the container empty. The tag field tracks the current tab and is handed to the search screen
 * when tv_right is clicked.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.fragment.ErrandsOrderFragment;

public class MyOrderActivity extends BaseActivity {

    private RadioGroup rg_group;
    private RadioButton rb_errands;
    private RadioButton rb_hall;
    private FragmentManager manager;

    /**
     * Counts how many times the errands tab has been checked; only the value 1 makes the listener
     * use add instead of replace.
     */
    private int isone;
    private TextView tv_right;
    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rb_errands = (RadioButton) findViewById(R.id.rb_errands);
        rb_hall = (RadioButton) findViewById(R.id.rb_hall);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }



    @Override
    protected void initListener() {
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                manager = getSupportFragmentManager();
                switch (checkedId){
                    case R.id.rb_errands:
                        // Example: opening the screen gives 1 (add), switching to hall replaces
                        // that fragment, and returning to errands gives 2 (replace).
                        isone ++;
                        tag = "errands";
                        // The first selection adds the fragment, later ones replace it
                        if(isone == 1){
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.fl_null,new ErrandsOrderFragment(),"errands");
                            transaction.commit();
                        }else{
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.fl_null,new ErrandsOrderFragment(),"errands");
                            transaction.commit();
                        }

                        break;
                    // The hall tab always uses replace, which on an empty container simply inserts
                    // the fragment.
                    case R.id.rb_hall:
                        tag = "hall";
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fl_null,new HallOrderFragment(),"hall");
                        transaction.commit();
                        break;
                }
            }
        });


        tv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Checking the button fires the listener with rb_errands, so isone becomes 1 and the
        // errands fragment is added.
        rb_errands.setChecked(true);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                Intent intent = new Intent(this, SearchOrderActivity.class);
                // Sends "errands" or "hall" to the search screen, matching whichever tab was
                // checked last.
                intent.putExtra("tag",tag);
                startActivity(intent);
                break;
        }
    }
}
