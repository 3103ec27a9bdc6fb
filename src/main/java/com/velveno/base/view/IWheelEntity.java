package com.velveno.base.view;

/**
 * wheel entity
 *
 */
public interface IWheelEntity {
    /**
     * text shown at wheel view
     */
    String getWheelText();
}
