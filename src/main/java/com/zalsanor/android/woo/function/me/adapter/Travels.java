/*
 * Holds a fixed, shared catalogue of image descriptions that is built once when the class loads.
 * Each Data value is immutable, and only Travels can create one because the constructor is
 * private.
 */
package com.zalsanor.android.woo.function.me.adapter;

import java.util.ArrayList;
import java.util.List;

public class Travels {

    /**
     * Has eleven entries, fun_1_j.jpg through fun_11_j.jpg in order, and only the image file name
     * is set on each.
     */
    public static final List<Data> IMG_DESCRIPTIONS = new ArrayList<Data>();
    static {

        IMG_DESCRIPTIONS.add(new Data("", "fun_1_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_2_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_3_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_4_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_5_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_6_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_7_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_8_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_9_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_10_j.jpg", "", "", "", ""));
        IMG_DESCRIPTIONS.add(new Data("", "fun_11_j.jpg", "", "", "", ""));

    }

    public static final class Data {

        public final String title;

        public final String imageFilename;

        public final String description;

        public final String link;

        public final String country;

        public final String city;

        /**
         * Arguments come in the order title, image file name, description, country, city, link.
         * This differs from the field order, so calls must follow this signature rather than the
         * field declarations.
         */
        private Data(String title, String imageFilename, String description, String country, String city,
                     String link) {
            this.title = title;
            this.imageFilename = imageFilename;
            this.description = description;
            this.country = country;
            this.city = city;
            this.link = link;
        }
    }
}
