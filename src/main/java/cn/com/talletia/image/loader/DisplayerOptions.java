/*
 * Immutable display settings for one image load, made with Builder and turned into Glide request
 * options by GlideImageCore.convertConfig. Resource ids, width and height use 0 as "not set", and
 * the core applies them only when they are positive. A thumbnailRate of 0 means no thumbnail. Both
 * cache flags start false, so a builder that is left untouched turns caching off in
 * GlideImageCore.
 */
package cn.com.talletia.image.loader;

/**
 * function: 显示图片的配置
 */

public class DisplayerOptions {

    /**
     * GlideImageCore passes each of these three ids to Glide only when it is greater than 0, so
     * the builder default of 0 keeps whatever the core's default request options already hold.
     */
    public final int imageResOnLoading;//加载时的默认图片
    public final int imageResForEmptyUri;//Uri为空时的默认图片
    public final int imageResOnFail;//加载失败的默认图片

    /**
     * GlideImageCore always sets skipMemoryCache to the negation of cacheInMemory, so the default
     * false skips the memory cache. cacheOnDisk false switches the disk cache strategy to NONE.
     */
    public final boolean cacheInMemory;//是否将图片缓存到内存中
    public final boolean cacheOnDisk;//是否将图片缓存到磁盘中
    public final boolean resetViewBeforeLoading;//图片加载之前是否重置view

    /**
     * Any value above 0 is passed to Glide's thumbnail as a size multiplier; 0.25, for example,
     * first loads a quarter-size version.
     */
    public final float thumbnailRate;//缩略图比例

    /**
     * The core sets a size override only when both dimensions are positive, so resize(300, 0)
     * leaves the image at its own size.
     */
    public final int width;//图片宽度，0表示不设置
    public final int height;//图片高度，0表示不设置

    public final ScaleType scaleType;//图片的缩放类型

    public enum ScaleType {
        CenterInside,
        RoundedCorners,
        FitCenter,
        CircleCrop,
        CenterCrop
        }

    /**
     * Copies all ten builder values into final fields, so an options object cannot change after
     * build.
     */
    private DisplayerOptions(Builder builder){
        this.imageResOnLoading = builder.imageResOnLoading;
        this.imageResForEmptyUri = builder.imageResForEmptyUri;
        this.imageResOnFail = builder.imageResOnFail;
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.resetViewBeforeLoading = builder.resetViewBeforeLoading;
        this.width = builder.width;
        this.height = builder.height;
        this.scaleType = builder.scaleType;
        this.thumbnailRate = builder.thumbnailRate;
    }

    public static final class Builder{
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;

        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean resetViewBeforeLoading;

        private float thumbnailRate;

        private int width;//图片宽度，0表示不设置
        private int height;//图片高度，0表示不设置
        /**
         * Stays CenterInside unless one of the scale methods is called, and each of those methods
         * overwrites the value set by the one before.
         */
        private ScaleType scaleType = ScaleType.CenterInside;

        public Builder imageResOnLoading(int imageResOnLoading) {
            this.imageResOnLoading = imageResOnLoading;
            return this;
        }

        public Builder imageResForEmptyUri(int imageResForEmptyUri) {
            this.imageResForEmptyUri = imageResForEmptyUri;
            return this;
        }

        public Builder imageResOnFail(int imageResOnFail) {
            this.imageResOnFail = imageResOnFail;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
            return this;
        }

        /**
         * Calls chain and the last one wins, so RoundedCorners().CenterCrop() ends with
         * CenterCrop.
         */
        public Builder RoundedCorners() {
            this.scaleType =  ScaleType.RoundedCorners;
            return this;
        }

        public Builder FitCenter() {
            this.scaleType =  ScaleType.FitCenter;
            return this;
        }

        public Builder CircleCrop() {
            this.scaleType =  ScaleType.CircleCrop;
            return this;
        }

        public Builder  CenterCrop() {
            this.scaleType =  ScaleType.CenterCrop;
            return this;
        }

        public Builder centerInside() {
            this.scaleType =  ScaleType.CenterInside;
            return this;
        }
        public Builder thumbnailRate(float thumbnailRate) {
            this.thumbnailRate = thumbnailRate;
            return this;
        }


        /**
         * Sets both dimensions together; a size override is applied only when both are positive.
         */
        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public DisplayerOptions build(){
            return new DisplayerOptions(this);
        }
    }

}
