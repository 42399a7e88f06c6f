/*
 * Defines five fixed background circles, each with a center position, a radius and an animation
 * speed. The int literals are widened to float for the geometry, while the speed stays an int.
 */
package com.rensalia.pflegepro.enums;

/**
 * Background circles with center position, radius and animation speed.
 */
public enum FlashCardBackgroundCircle
{
	FIRST(-228, -137, 733, 28600),
	SECOND(280, -215, 594, 29800),
	THIRD(-429, 312, 888, 28000),
	FOURTH(58, 211, 737, 29000),
	FIFTH(163, 651, 595, 29600);
	
	
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Set from the constructor's animationSpeed argument; the five values lie between 28000 and
     * 29800.
     */
    private int animSpeed;
    
    private FlashCardBackgroundCircle(float centerX, float centerY, float radius, int animationSpeed) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.animSpeed = animationSpeed;
    }

    public float getCenterX()
    {
        return this.centerX;
    }

    public float getCenterY()
    {
        return this.centerY;
    }

    public float getRadius()
    {
        return this.radius;
    }

    public int getAnimSpeed()
    {
        return this.animSpeed;
    }
    
}
