package com.wellalix.app;

public final class R {

    public static final class attr {
    }
    public static final class xml {
        public static final int config=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int index=0x7f020002;
        public static final int wellalix=0x7f020003;
        public static final int start=0x7f020004;
        public static final int startwait=0x7f020005;
    }
    public static final class id {
        public static final int WebView1=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int page=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int startdesc=0x7f060002;
    }
    public static final class anim {
        public static final int down_up=0x7f040000;
        public static final int up_down=0x7f040001;
    }
}
