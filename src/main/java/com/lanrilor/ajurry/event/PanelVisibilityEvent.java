/*
 * Carries a visible flag, a paused flag and the BaseModel they concern. Only visible can change
 * after construction; paused and element stay fixed.
 */
package com.lanrilor.ajurry.event;

import com.lanrilor.ajurry.model.BaseModel;

public class PanelVisibilityEvent {

    boolean visible;
    boolean paused;

    BaseModel element;

    public PanelVisibilityEvent(boolean visible, boolean paused, BaseModel element) {
        this.visible = visible;
        this.element = element;
        this.paused = paused;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public BaseModel getElement() {
        return element;
    }


    public boolean isPaused() {
        return paused;
    }
}
