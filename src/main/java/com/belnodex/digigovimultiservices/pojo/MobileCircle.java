/*
 * Pairs a circle name with its ID; toString returns only the name, so list widgets that render
 * items via toString show the circle name.
 */
package com.belnodex.digigovimultiservices.pojo;

public class MobileCircle {
    String circle;
    String cirlceID;

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getCirlceID() {
        return cirlceID;
    }

    public void setCirlceID(String cirlceID) {
        this.cirlceID = cirlceID;
    }

    /**
     * Returns the circle name, which is null until setCircle is called.
     */
    @Override
    public String toString() {
        return circle;
    }
}
