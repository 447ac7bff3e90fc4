/*
 * Hands the option list straight to OrderModelAttrsAdapter and adds no behaviour of its own.
 */
package com.garterex.toafrica.adapter;

import java.util.List;

/**
 * Grid of the options of one product attribute with one highlighted choice; the same grid as the
 * order screens use.
 */
public class ProductModelAttrsAdapter extends OrderModelAttrsAdapter {

    public ProductModelAttrsAdapter(List<String> list) {
        super(list);
    }
}
