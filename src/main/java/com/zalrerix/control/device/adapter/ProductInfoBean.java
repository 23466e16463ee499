/*
 * Carries one product's key, name and image so it can travel between screens as a Parcelable.
 */
package com.zalrerix.control.device.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/** A robot product: its key, name and picture. */
public class ProductInfoBean implements Parcelable {
    private String productKey;
    private String name;
    private String image;

    public ProductInfoBean(String productKey, String name, String image) {
        this.productKey = productKey;
        this.name = name;
        this.image = image;
    }

    protected ProductInfoBean(Parcel in) {
        // Reads in the same order writeToParcel writes; changing one order without the other swaps
        // the fields.
        productKey = in.readString();
        name = in.readString();
        image = in.readString();
    }

    public String getProductKey() {
        return productKey;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productKey);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild beans from a parcel, e.g. a list or intent extra holding these
     * products.
     */
    public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
        @Override
        public ProductInfoBean createFromParcel(Parcel in) {
            return new ProductInfoBean(in);
        }

        @Override
        public ProductInfoBean[] newArray(int size) {
            return new ProductInfoBean[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the image, e.g. key k1 and name Robot print ProductInfoBean{k1, Robot}.
        return "ProductInfoBean{" + productKey + ", " + name + "}";
    }
}
