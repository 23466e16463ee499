package com.caldator.robot.bean;

/**
 * The picture row of an air filter screen.
 */
public class A9MainUiImageModel {
    public A9MainUiImageModel(int imageResource) {
        this.imageResource = imageResource;
    }
    private int imageResource;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
