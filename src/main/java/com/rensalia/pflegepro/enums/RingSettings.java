package com.rensalia.pflegepro.enums;

import android.graphics.PointF;

import com.rensalia.pflegepro.util.SizeF;

/**
 * Rings from the outer RING_3 inward to BASE. Each inner ring's origin plus size stays within
 * RING_3's 570 frame, e.g. RING_2 at 91+404=495.
 */
public enum RingSettings {
	RING_3(11, 4000, new PointF(0,0), new SizeF(570,570)),
	RING_2(12, 7000, new PointF(91,79), new SizeF(404,404)),
	RING_1(14, 7333, new PointF(137,153), new SizeF(285,285)),
	/**
	 * BASE is the reference for getBaseScaleFactor, so its width must stay non-zero.
	 */
	BASE(1.0f, 0, new PointF(193,193), new SizeF(184, 184));
	
	private float rotationRadius;
	private PointF customerRingOrigin;
	private SizeF customerRingSize;
	private long rotationDuration;

	private RingSettings(float rotationRadius, long rotationDuration, PointF customerRingOrigin, SizeF customerRingSize) {
		this.rotationRadius = rotationRadius;
		this.rotationDuration = rotationDuration;
		this.customerRingOrigin = customerRingOrigin;
		this.customerRingSize = customerRingSize;
	}
	
	/**
	 * The radius of bloom rotation. While rotating, a bloom will do a circle with this radius as a parameter;
	 * @return the Radius of the ring of 100%-width-blooms-rotation
	 */
	public float getRotationRadius() {
		return rotationRadius;
	}
	
	/**
	 * @return the Duration that this Ring needs for one turn of all blooms around
	 */
	public long getDuration() {
		return rotationDuration;
	}
	
	/**
	 * Origin of ring in relation to Flower-Cycle-Daisy (root-bloom) in a base-scale-factor 1.0, 
	 * the first parameter is distance from left, second is distance from top
	 */
	public PointF getCustomerRingOrigin() {
		return customerRingOrigin;
	}
	
	/**
	 * Size of ring in base scale factor
	 */
	public SizeF getCustomerRingSize() {
		return customerRingSize;
	}
	
	/**
	 * Divides this ring's width by BASE's width. RING_3 gives 570 over 184, and BASE always gives
	 * 1.
	 */
	public double getBaseScaleFactor() {
		return (getCustomerRingSize().width)/BASE.getCustomerRingSize().width;
	}

}
