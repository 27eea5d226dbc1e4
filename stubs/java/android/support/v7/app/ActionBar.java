// Stand-in for the support library's ActionBar: hands on to the framework ActionBar.
package android.support.v7.app;

import android.view.View;

public final class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    /** The framework bar; null when the theme has none, and then there is nothing to change. */
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayOptions(int options) {
        if (bar != null) {
            bar.setDisplayOptions(options);
        }
    }

    public void setCustomView(View view) {
        if (bar != null) {
            bar.setCustomView(view);
        }
    }

    public void hide() {
        if (bar != null) {
            bar.hide();
        }
    }

    /** The custom view's layout parameters: the framework's own. */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }
}
