package com.alrelix.iotandroid.view.widget.doubledatepicker;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始调用
	 *
	 * @param wheel 这个轮
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成
	 *
	 * @param wheel 这个轮
	 */
	void onScrollingFinished(WheelView wheel);
}
