/*
 * Pairs a BaseModel with the new favourite flag passed alongside it. Both are fixed at
 * construction and read through two getters.
 */
package com.lanrilor.ajurry.event;

import com.lanrilor.ajurry.model.BaseModel;

public class ToggleFavoriteEvent {
    private BaseModel model;
    private boolean newFav;

    public ToggleFavoriteEvent(BaseModel model, boolean newFav) {
        this.model = model;
        this.newFav = newFav;
    }

    public BaseModel getModel() {
        return model;
    }

    public boolean isNewFav() {
        return newFav;
    }
}
