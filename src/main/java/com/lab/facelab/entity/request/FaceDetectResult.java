/*
 * Gson and Parcelable model of one detected face: its gender attribute and its bounding rectangle.
 * Each type writes its fields to a Parcel, and its Parcel constructor reads them back in the same
 * order. Each type also exposes a CREATOR that Android uses to rebuild it. The outer class nests
 * Attributes and FaceRectangle as parcelables, and Attributes nests Gender the same way. Fields
 * are read through static getters that take the instance as an argument.
 */
package com.lab.facelab.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceDetectResult implements Parcelable {
    @SerializedName("attributes")
    public Attributes attributes;

    @SerializedName("face_rectangle")
    public FaceRectangle faceRectangle;

    /**
     * Holds the face attributes; only gender is mapped from JSON.
     */
    public static class Attributes implements Parcelable {
        @SerializedName("gender")
        private Gender gender;

        /**
         * This is a static accessor, so it throws NullPointerException when attributes is null;
         * callers must check a face's attributes first.
         */
        public static Gender getGender(Attributes attributes) {
            return attributes.gender;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name before the fields, and a null gender is
            // written as a marker that reads back as null.
            dest.writeParcelable(this.gender, flags);
        }

        public Attributes() {
        }

        protected Attributes(Parcel in) {
            // The class loader lets readParcelable find Gender when it rebuilds it from the
            // recorded class name.
            this.gender = in.readParcelable(Gender.class.getClassLoader());
        }

        public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    /**
     * Face bounds as a top-left corner (left, top) plus a size (width, height).
     */
    public static class FaceRectangle implements Parcelable {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("top")
        public int top;
        @SerializedName("left")
        public int left;

        public static int getTop(FaceRectangle rect) {
            return rect.top;
        }

        public static int getLeft(FaceRectangle rect) {
            return rect.left;
        }

        public static int getWidth(FaceRectangle rect) {
            return rect.width;
        }

        public static int getHeight(FaceRectangle rect) {
            return rect.height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is width, height, top, left, and the Parcel constructor must read in
            // exactly this order; since all four are ints, a mismatch would swap values silently.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.top);
            dest.writeInt(this.left);
        }

        public FaceRectangle() {
        }

        protected FaceRectangle(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.top = in.readInt();
            this.left = in.readInt();
        }

        public static final Parcelable.Creator<FaceRectangle> CREATOR = new Parcelable.Creator<FaceRectangle>() {
            @Override
            public FaceRectangle createFromParcel(Parcel source) {
                return new FaceRectangle(source);
            }

            @Override
            public FaceRectangle[] newArray(int size) {
                return new FaceRectangle[size];
            }
        };
    }

    /**
     * randomTemplate compares gender strings with a case-sensitive equals, so a value passed there
     * must be exactly Female or Male.
     */
    public static class Gender implements Parcelable {
        @SerializedName("value")
        private String value;

        /**
         * Returns the raw string, which is null if the JSON had no value.
         */
        public static String getValue(Gender gender) {
            return gender.value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
        }

        public Gender() {
        }

        protected Gender(Parcel in) {
            this.value = in.readString();
        }

        public static final Parcelable.Creator<Gender> CREATOR = new Parcelable.Creator<Gender>() {
            @Override
            public Gender createFromParcel(Parcel source) {
                return new Gender(source);
            }

            @Override
            public Gender[] newArray(int size) {
                return new Gender[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Attributes are written before the rectangle, the Parcel constructor reads them in this
        // same order, and either may be null.
        dest.writeParcelable(this.attributes, flags);
        dest.writeParcelable(this.faceRectangle, flags);
    }

    public FaceDetectResult() {
    }

    protected FaceDetectResult(Parcel in) {
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        this.faceRectangle = in.readParcelable(FaceRectangle.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild faces that were put in a Bundle or Intent.
     */
    public static final Parcelable.Creator<FaceDetectResult> CREATOR = new Parcelable.Creator<FaceDetectResult>() {
        @Override
        public FaceDetectResult createFromParcel(Parcel source) {
            return new FaceDetectResult(source);
        }

        @Override
        public FaceDetectResult[] newArray(int size) {
            return new FaceDetectResult[size];
        }
    };
}
