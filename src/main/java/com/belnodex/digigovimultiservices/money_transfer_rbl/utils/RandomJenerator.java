package com.belnodex.digigovimultiservices.money_transfer_rbl.utils;

import java.util.Random;

/**
 * Request numbers for the RBL calls: each request carries a fresh random number.
 */
public class RandomJenerator {

    private static final Random RANDOM = new Random();

    /** A random number from min to max, both included. */
    public static int nextIntInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
