/*
 * Same text screen as JoinUsActivity, loading MONEY_RULE content under the fee-standard title.
 */
package com.peltavik.flasherrands.activity;

import com.peltavik.flasherrands.http.HttpConstant;

/**
 * 功能:收费标准
 */
public class MoneyRuleActivity extends JoinUsActivity {
    @Override
    protected String getUrl() {
        return HttpConstant.MONEY_RULE;
    }

    @Override
    protected String getTitleText() {
        return "收费标准";
    }
}
