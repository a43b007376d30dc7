/*
 * Declares what a screen supplies: a layout resource id, setup steps for views, data and
 * listeners, and click handling.
 */
package com.peltavik.flasherrands.base;

import android.view.View;

public interface UIInterface {
	
	/**
	 * 
	 * 加载布局文件
	 */
	public int getLayoutId();

	/**
	 * 
	 * 初始化view
	 */
	public void initView();

	/**
	 * 
	 * 初始化数据
	 */
	public void initData();

	/**
	 * 
	 * 设置监听
	 */
	public void initListener();

	/**
	 * 
	 * 处理点击事件
	 */
	public void processClick(View view);

}
