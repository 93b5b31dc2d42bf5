/*
 * Caches all sliders in a static list that only loadSliders replaces, and forwards add and
 * delete-all calls to MyDBHandler.
 */
package com.nornerel.maxim.manager.smartmarketing;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Slider;

import java.util.ArrayList;

public class SliderManager {
    /**
     * Null until loadSliders runs, and left unchanged by addSlider and deleteSlider.
     */
    private static ArrayList<Slider> sliders;

    public static void loadSliders(MyDBHandler myDBHandler) {
        sliders = myDBHandler.getSliders();
    }

    public static ArrayList<Slider> getSliders() {
        return sliders;
    }

    public static void addSlider(MyDBHandler myDBHandler, Slider slider) {
        myDBHandler.addSlider(slider);
    }

    public static void deleteSlider(MyDBHandler myDBHandler) {
        myDBHandler.deleteSlider();
    }
}
