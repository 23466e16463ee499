/*
 * Holds the protocol links of one language as a Parcelable so they can be handed between screens;
 * each ContentBean pairs a page title with its URL and is itself Parcelable.
 */
package com.zalrerix.control.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The user protocol pages of one language ("en", "ko", "cn"): a title and URL each. */
public class ProtocolBean implements Parcelable {
    private String country;
    /**
     * Can be null when built with the public constructor; writeToParcel copes with that.
     */
    private List<ContentBean> content;

    public ProtocolBean(String country, List<ContentBean> content) {
        this.country = country;
        this.content = content;
    }

    /**
     * Reads country and then the typed list, in the order writeToParcel writes them.
     */
    protected ProtocolBean(Parcel in) {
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
        // A null content list is written as empty, so the rebuilt bean always has a list; e.g. a
        // null list comes back with size 0.
        dest.writeTypedList(content == null ? new ArrayList<ContentBean>() : content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a bean through the Parcel constructor.
     */
    public static final Creator<ProtocolBean> CREATOR = new Creator<ProtocolBean>() {
        @Override
        public ProtocolBean createFromParcel(Parcel in) {
            return new ProtocolBean(in);
        }

        @Override
        public ProtocolBean[] newArray(int size) {
            return new ProtocolBean[size];
        }
    };

    public static class ContentBean implements Parcelable {
        private String title;
        private String url;

        public ContentBean(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Reads title then url, the order writeToParcel uses; swapping either side mixes up title
         * and URL.
         */
        protected ContentBean(Parcel in) {
            title = in.readString();
            url = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in the Parcel constructor to rebuild each link.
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
