/* Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a tab of a VerticalTabLayout,
   with the description types a TabAdapter returns. Only the title is shown by this stand-in; TabIcon and
   TabBadge exist as types for the adapter's getIcon/getBadge and are not drawn. */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    ITabView setTitle(TabTitle title);

    TabTitle getTitle();

    /** A tab's text and its colours when selected and when not. */
    final class TabTitle {
        private final String mContent;
        private final int mColorSelected;
        private final int mColorNormal;

        private TabTitle(Builder builder) {
            mContent = builder.mContent;
            mColorSelected = builder.mColorSelected;
            mColorNormal = builder.mColorNormal;
        }

        public String getContent() {
            return mContent;
        }

        public int getColorSelected() {
            return mColorSelected;
        }

        public int getColorNormal() {
            return mColorNormal;
        }

        public static class Builder {
            private String mContent = "";
            private int mColorSelected = 0xFFFFFFFF;
            private int mColorNormal = 0xFF333333;

            public Builder setContent(String content) {
                mContent = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                mColorSelected = colorSelected;
                mColorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A tab's icon (not drawn by this stand-in). */
    final class TabIcon {
    }

    /** A tab's badge (not drawn by this stand-in). */
    final class TabBadge {
    }
}
