package com.caldator.fryer.bean;

/**
 * An uploaded recipe picture (/api/v1/cookbook/custom/upload): the URL to save with the recipe.
 */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImageBean{url=" + url + "}";
    }
}
