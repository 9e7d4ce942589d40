/*
 * Describes a batch of images to upload, given either as Bitmaps (ImageBean) or as already encoded
 * bytes (ImageBytesBean), together with a flag saying whether the images belong together. dataType
 * tells the consumer which of the two lists to read, and the other list is ignored. Each of the
 * three types has a builder whose chained setters collect values and whose build passes itself to
 * the type's constructor, which copies the fields once. In ImageUploadHelper the bitmap form is
 * compressed to JPEG bytes, so both forms end up as ImageBytesBean before they are cached.
 */
package com.huawei.hiai.pdk.dataupload.image;

import android.graphics.Bitmap;

import java.util.List;

public class ImageMainData {
    /**
     * ImageUploadHelper.dataUpload writes all images to the cache as one group when this is true,
     * and otherwise writes and uploads each image on its own.
     */
    public boolean correlative;
    /**
     * ImageUploadHelper.buildImageDataList returns an empty list when this is null, since null is
     * the only value outside the two enum constants.
     */
    public ImageDataTypeEnum dataType;
    /**
     * Read only when dataType is TYPE_BITMAP; a null or empty list makes ImageUploadHelper report
     * ERROR_INVALID_UPLOAD_PARAMETER.
     */
    public List<ImageBean> imageBeanList;
    /**
     * Read only when dataType is TYPE_BYTES; null entries or entries with empty bytes are dropped
     * one by one with a failure callback.
     */
    public List<ImageBytesBean> imageBytesList;

    public enum ImageDataTypeEnum {
        TYPE_BITMAP,
        TYPE_BYTES
    }

    /**
     * A null builder leaves both lists and dataType null and correlative false.
     */
    public ImageMainData(Builder builder) {
        if (builder != null) {
            this.dataType = builder.dataType;
            this.correlative = builder.correlative;
            this.imageBytesList = builder.imageBytesList;
            this.imageBeanList = builder.imageBeanList;
        }
    }

    public List<ImageBean> getImageBeanList() {
        return this.imageBeanList;
    }

    public List<ImageBytesBean> getImageBytesList() {
        return this.imageBytesList;
    }

    public ImageDataTypeEnum getDataType() {
        return this.dataType;
    }

    public boolean isCorrelative() {
        return this.correlative;
    }

    /**
     * One already encoded image with its name, tag and capture timestamp; ImageUploadHelper
     * requires non-null, non-empty bytes and uses the name and timestamp as cache metadata.
     */
    public static class ImageBytesBean {
        /**
         * Stored by reference, not copied, so changing the caller's array afterwards changes this
         * bean's content.
         */
        public byte[] bytes;
        public String name;
        public String tag;
        /**
         * Left at 0 when setTimestamp is never called.
         */
        public long timestamp;

        public static class Builder {
            public long timestamp;
            public String name;
            public byte[] bytes;
            public String tag;

            public static byte[] getBytes(Builder builder) {
                return builder.bytes;
            }

            public static String getName(Builder builder) {
                return builder.name;
            }

            public static long getTimestamp(Builder builder) {
                return builder.timestamp;
            }

            public static String getTag(Builder builder) {
                return builder.tag;
            }

            public ImageBytesBean build() {
                return new ImageBytesBean(this);
            }

            public Builder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setBytes(byte[] bytes) {
                this.bytes = bytes;
                return this;
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            /**
             * No-argument constructor used by callers; fields keep their defaults until set.
             */
            public Builder() {
            }

            /**
             * The int argument is ignored; ImageUploadHelper creates builders with this form,
             * passing 0.
             */
            public Builder(int i) {
            }
        }

        /**
         * A null builder leaves bytes, name and tag null and timestamp 0.
         */
        public ImageBytesBean(Builder builder) {
            if (builder != null) {
                this.bytes = builder.bytes;
                this.name = builder.name;
                this.timestamp = builder.timestamp;
                this.tag = builder.tag;
            }
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getName() {
            return this.name;
        }

        public byte[] getBytes() {
            return this.bytes;
        }

        public String getTag() {
            return this.tag;
        }
    }

    /**
     * Collects the main data settings; fields are null or false until their setters run.
     */
    public static class Builder {
        public boolean correlative;
        public ImageDataTypeEnum dataType;
        public List<ImageBean> imageBeanList;
        public List<ImageBytesBean> imageBytesList;

        public static ImageDataTypeEnum getDataType(Builder imageMainDataBuilder) {
            return imageMainDataBuilder.dataType;
        }

        public static boolean isCorrelative(Builder imageMainDataBuilder) {
            return imageMainDataBuilder.correlative;
        }

        /**
         * Returns a raw List, so callers must cast the elements themselves.
         */
        public static List getImageBytesList(Builder imageMainDataBuilder) {
            return imageMainDataBuilder.imageBytesList;
        }

        /**
         * Also returns a raw List of the builder's ImageBean entries.
         */
        public static List getImageBeanList(Builder imageMainDataBuilder) {
            return imageMainDataBuilder.imageBeanList;
        }

        public ImageMainData build() {
            return new ImageMainData(this);
        }

        public Builder setImageBeanList(List<ImageBean> imageBeanList2) {
            this.imageBeanList = imageBeanList2;
            return this;
        }

        public Builder setImageBytesList(List<ImageBytesBean> imageBytesList2) {
            this.imageBytesList = imageBytesList2;
            return this;
        }

        public Builder setDataType(ImageDataTypeEnum dataType2) {
            this.dataType = dataType2;
            return this;
        }

        public Builder setCorrelative(boolean correlative2) {
            this.correlative = correlative2;
            return this;
        }
    }

    /**
     * One Bitmap image with its name, tag and timestamp. ImageUploadHelper compresses the bitmap
     * to JPEG and recycles it once compression succeeds, so the caller must not use the bitmap
     * after handing it over.
     */
    public static class ImageBean {
        /**
         * Must be non-null and not recycled, or ImageUploadHelper skips this image with
         * ERROR_UPLOAD_IMAGE_INVALID.
         */
        public Bitmap bitmap;
        public String name;
        public String tag;
        /**
         * Carried over into the ImageBytesBean created from this image.
         */
        public long timestamp;

        public static class Builder {
            public long timestamp;
            public String name;
            public Bitmap bitmap;
            public String tag;

            public static Bitmap getBitmap(Builder imageBeanBuilder) {
                return imageBeanBuilder.bitmap;
            }

            public static String getName(Builder imageBeanBuilder) {
                return imageBeanBuilder.name;
            }

            public static long getTimestamp(Builder imageBeanBuilder) {
                return imageBeanBuilder.timestamp;
            }

            public static String getTag(Builder imageBeanBuilder) {
                return imageBeanBuilder.tag;
            }

            public ImageBean build() {
                return new ImageBean(this);
            }

            public Builder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
                return this;
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }
        }

        /**
         * Copies the builder's four fields; a null builder leaves them null or 0.
         */
        public ImageBean(Builder builder) {
            if (builder != null) {
                this.bitmap = builder.bitmap;
                this.name = builder.name;
                this.timestamp = builder.timestamp;
                this.tag = builder.tag;
            }
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getName() {
            return this.name;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public String getTag() {
            return this.tag;
        }
    }
}
