// Stand-in for the Baidu ad SDK (com.baidu.mobads): how a FeedNativeView lays out its ad.
package com.baidu.mobads.sdk.api;

public class StyleParams {
    private final boolean showDialogFrame;

    private StyleParams(Builder builder) {
        showDialogFrame = builder.showDialogFrame;
    }

    public boolean isShowDialogFrame() {
        return showDialogFrame;
    }

    public static class Builder {
        private boolean showDialogFrame;

        public Builder setShowDialogFrame(boolean showDialogFrame) {
            this.showDialogFrame = showDialogFrame;
            return this;
        }

        public StyleParams build() {
            return new StyleParams(this);
        }
    }
}
