/*
 * Splits an int into the powers of two that sum to it, largest first, one entry per set bit. For
 * example, 13 unpacks to 8, 4, 1.
 */
package com.syvadex.arsconsumerui.util;

import java.util.ArrayList;

public class PackedInt {
    private int mMaxInt;
    private int mPackedInt;

    public PackedInt(final int aPackedInt){
        mPackedInt = aPackedInt;

        mSetMaxInt();
    }

    private void mSetMaxInt() {
        // Starting point for unpacking: the smallest power of two not below the value, capped at
        // 2^30. So 5 gives 8, 8 gives 8, and zero or a negative value gives 1.
        if(mPackedInt >= 1024 * 1024 * 1024){
            mMaxInt = 1024 * 1024 * 1024;
        } else {
            int maxInt = 1;

            while(maxInt < mPackedInt){
                maxInt = maxInt * 2;
            }

            mMaxInt = maxInt;
        }
    }

    public ArrayList<Integer> unpack(){
        ArrayList<Integer> splitInts = new ArrayList<>();

        int maxInt = mMaxInt;
        int remainingInt = mPackedInt;

        // The sign bit becomes an Integer.MIN_VALUE entry, and subtracting it keeps the other 31
        // bits. For example, -1 becomes 2^31-1, giving 32 entries.
        if(remainingInt < 0){
            splitInts.add(Integer.MIN_VALUE);
            remainingInt = remainingInt - Integer.MIN_VALUE;
            maxInt = 1024 * 1024 * 1024;
        }

        while(remainingInt != 0){
            if(remainingInt >= maxInt){
                splitInts.add(maxInt);
                remainingInt = remainingInt - maxInt;
            }

            maxInt = maxInt / 2;
        }

        return splitInts;
    }

    public int getMaxInt() {
        return mMaxInt;
    }

    public int getPackedInt() {
        return mPackedInt;
    }
}
