/*
 * Supplies wheel items as zero-padded numbers, starting at minValue and stepping by step. The item
 * count uses integer division, so a range that step does not divide evenly drops the leftover
 * values.
 */
package com.syvadex.oddjob.timehandler;

/**
 * 数字滚轮的适配器:从 minValue 到 maxValue,每项相隔 step,不足两位前面补 0
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private int step;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, 1);
	}

	public NumericWheelAdapter(int minValue, int maxValue, int step) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
	}

	@Override
	public int getItemsCount() {
		// For example, 0 to 45 with step 15 gives 45 / 15 + 1 = 4 items: 00, 15, 30 and 45. A step
		// of 0 throws ArithmeticException.
		return (maxValue - minValue) / step + 1;
	}

	@Override
	public String getItem(int index) {
		// %02d pads only to a width of two, so three-digit values print wider.
		return String.format("%02d", minValue + index * step);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
