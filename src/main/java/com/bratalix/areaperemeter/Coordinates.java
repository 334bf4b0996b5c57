/*
 * Holds one integer grid point; DrawingPad.draw multiplies both values by scale twice to get pixel
 * positions.
 */
package com.bratalix.areaperemeter;

public class Coordinates
{
    int xCoordinate;
    int yCoordinate;

    public Coordinates(int touchX, int touchY)
    {
        this.xCoordinate = touchX;
        this.yCoordinate = touchY;
    }
}
