/*
 * Holds one segment of a wheel chart: a non-negative weight and an int color. Both the
 * two-argument constructor and setWeight reject negative weights with IllegalArgumentException;
 * the no-argument constructor leaves the weight and color at 0.
 */
package com.synezo.timecollection.ui.widget;

/**
 * 饼状图相关
 */
public class WheelIndicatorItem {

	// % of wheel filled by content
	private float weight = 0;
	private int color;

	public WheelIndicatorItem(){

	}
	public WheelIndicatorItem(float weight, int color) {

		if(weight < 0)
			throw new IllegalArgumentException("weight value should be positive");

		this.weight = weight;
		this.color = color;
	}

	public void setWeight(float weight){

		if(weight < 0)
			throw new IllegalArgumentException("weight value should be positive");

		this.weight = weight;
	}

	public float getWeight(){
		return this.weight;
	}

	public void setColor(int color){
		this.color = color;
	}

	public int getColor() {
		return color;
	}

}
