/*
 * Same JOIN_US text screen as JoinUsActivity; only the title differs.
 */
package com.peltavik.flasherrands.activity;

/**
 * 功能:加入飞人，内容同加入我们
 */
public class JoinManActivity extends JoinUsActivity {
    @Override
    protected String getTitleText() {
        return "加入飞人";
    }
}
