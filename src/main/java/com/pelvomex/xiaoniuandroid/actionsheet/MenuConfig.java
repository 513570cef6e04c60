package com.pelvomex.xiaoniuandroid.actionsheet;

/**
 * One entry of the {@link MenuDialog} grid: an icon and its label.
 */
public class MenuConfig {
    /**
     * Package-private so MenuDialog can read it. An iconRes of 0 draws no icon above the text.
     */
    final int iconRes;
    final String text;

    /**
     * Built only through Builder; both fields are final and set once.
     */
    private MenuConfig(Builder builder) {
        iconRes = builder.iconRes;
        text = builder.text;
    }

    public static class Builder {
        private final int iconRes;
        private final String text;

        public Builder(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        public MenuConfig build() {
            return new MenuConfig(this);
        }
    }
}
