/*
 * Holds a product's handle guide as parsed data: the product key and, per language, a list of
 * pages with title, text and image. Only the nested DataBean and ContentBean are Parcelable, so a
 * language's guide can be passed between screens while the outer bean cannot.
 */
package com.zalrerix.control.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The handle guide of one product, per language: a list of titled pictures with text. */
public class ProductGuideBean {
    private String productKey;
    /**
     * One entry per language, told apart by DataBean.country.
     */
    private List<DataBean> data;

    public String getProductKey() {
        return productKey;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String country;
        private List<ContentBean> content;

        /**
         * Reading mirrors writeToParcel: country first, then the typed list built with
         * ContentBean.CREATOR.
         */
        protected DataBean(Parcel in) {
            country = in.readString();
            content = in.createTypedArrayList(ContentBean.CREATOR);
        }

        public String getCountry() {
            return country;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            // A null content list is written as null and read back as null, unlike ProtocolBean,
            // which writes an empty list.
            dest.writeTypedList(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a language entry from a parcel through the Parcel constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public static class ContentBean implements Parcelable {
            private String title;
            private String text;
            private String image;

            /**
             * The field order title, text, image must match writeToParcel; a mismatch puts text
             * into title and so on.
             */
            protected ContentBean(Parcel in) {
                title = in.readString();
                text = in.readString();
                image = in.readString();
            }

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getImage() {
                return image;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(text);
                dest.writeString(image);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets createTypedArrayList in DataBean rebuild each page.
             */
            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel in) {
                    return new ContentBean(in);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };
        }
    }
}
