/*
 * Produces random opaque colours from one shared Random, with each channel drawn from 0 to 255
 * inclusive.
 */
package ca.brarinix.utils;

import android.graphics.Color;

import java.util.Random;

public class GraphicsUtils {

    private static final Random RANDOM = new Random();

    /**
     * A fully opaque colour with random red, green and blue.
     */
    public static int getRandomColor() {
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }
}
