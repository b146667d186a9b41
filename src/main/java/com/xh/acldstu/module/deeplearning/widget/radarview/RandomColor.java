/*
 * Hands out colours from a fixed palette of eleven ARGB values and spreads them evenly. Each
 * colour's use count is kept in mLightColor, and randomColor only accepts a colour whose count is
 * no higher than a threshold that rises while it searches.
 */
package com.xh.acldstu.module.deeplearning.widget.radarview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RandomColor {


    private HashMap<Integer,Integer> mBrightColor = new HashMap<>();
    /**
     * Maps each palette colour to the number of times randomColor has returned it; every count
     * starts at zero.
     */
    private HashMap<Integer,Integer> mLightColor = new HashMap<>();

    public RandomColor(){
        mLightColor.put(0xffe84e40,0);
        mLightColor.put(0xffab47bc,0);
        mLightColor.put(0xff7e57c2,0);
        mLightColor.put(0xff738ffe,0);
        mLightColor.put(0xff29b6f6,0);
        mLightColor.put(0xff26c6da,0);
        mLightColor.put(0xff9ccc65,0);
        mLightColor.put(0xffd4e157,0);
        mLightColor.put(0xffffca28,0);
        mLightColor.put(0xffff7043,0);
        mLightColor.put(0xff8d6e63,0);
    }

    public int randomColor() {
        int color = 0xffffffff;

        List<Integer> list = new ArrayList<>(mLightColor.keySet());
        boolean isFound = false;
        int num =0;
        int count = 0;
        // prefer colors that have been handed out the fewest times
        while (!isFound){
            int index = new Random().nextInt(list.size());
            int colorKey = list.get(index);
            num++;
            // Once the loop has made as many draws as there are colours, each further draw raises
            // the allowed count by one, so the loop always ends. For example, with every colour
            // used once, draws 1 to 11 are all rejected; draw 12 raises count to 1 and accepts
            // whichever colour it picks.
            if (num > list.size()){
                count ++;
            }
            if (mLightColor.get(colorKey) <= count){
                color = colorKey;
                isFound = true;
                mLightColor.put(colorKey,mLightColor.get(colorKey) + 1);
            }
        }
        return color;
    }
}
