package com.velterio.flowlayout;

public final class R {
    public static final class attr {
        public static final int horizontalPadding = 2130772218;
        public static final int verticalPadding = 2130772219;
    }
    public static final class styleable {
        public static final int FlowLayout_horizontalPadding = 1;
        public static final int FlowLayout_verticalPadding = 2;
        public static final int[] FlowLayout = new int[]{
            android.R.attr.gravity, 
            com.velterio.flowlayout.R.attr.horizontalPadding, 
            com.velterio.flowlayout.R.attr.verticalPadding
        };
    }
}
