package com.zalsanor.android.woo.function.self_info.bean;

/**
 * A spinner item: an id and the text shown for it.
 */
public class Dict {

    private String id;
    private String value;

    public Dict(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * ArrayAdapter shows an item through toString, so this is the text in the spinner.
     */
    @Override
    public String toString() {
        return value;
    }
}
