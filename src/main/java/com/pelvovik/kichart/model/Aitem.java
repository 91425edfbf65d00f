package com.pelvovik.kichart.model;

/**
 * One series of a chart: its color, its name in the legend and one value for each x value.
 */
public class Aitem {
	private int color;
	private String name;
	private float[] values;

	public Aitem(int color, String name, float[] values) {
		this.color = color;
		this.name = name;
		this.values = values;
	}

	public int getColor() {
		return color;
	}

	public String getName() {
		return name;
	}

	public float[] getValues() {
		return values;
	}
}
