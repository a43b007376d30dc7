/*
 * Reuses the JoinUsActivity screen, supplying the red-packet usage page and its title through the
 * two overrides.
 */
package com.peltavik.flasherrands.activity;

import com.peltavik.flasherrands.http.HttpConstant;

/**
 * 功能:红包使用说明
 */
public class RedpgExplainActivity extends JoinUsActivity {
    @Override
    protected String getUrl() {
        return HttpConstant.REDBAG_NOTE;
    }

    @Override
    protected String getTitleText() {
        return "红包说明";
    }
}
