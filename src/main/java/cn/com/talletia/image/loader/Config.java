/*
 * Holds the image core and the default display options that Imager reads. It is made only through
 * Builder, and any value the builder never set stays null.
 */
package cn.com.talletia.image.loader;

public class Config {

    public ImageCore imageCore;
    public DisplayerOptions options;

    private Config(Builder builder) {
        this.imageCore  = builder.imageCore;
        this.options = builder.options;
    }

    public static final class Builder{
        private ImageCore imageCore;
        private DisplayerOptions options;

        public Builder imageCore(ImageCore imageCore) {
            this.imageCore = imageCore;
            return this;
        }

        public Builder options(DisplayerOptions options) {
            this.options = options;
            return this;
        }

        /**
         * The builder's current values are copied into the new Config, so later builder calls do
         * not change a Config that was already built.
         */
        public Config build(){
            return new Config(this);
        }
    }

}
