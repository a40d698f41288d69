package com.torrerel.plugins.urlopener;

public final class R {
    private R() {}

    public static final class id {
        public static int toolbar = 2131231133;
        public static int webView = 2131231153;

        private id() {}
    }

    public static final class layout {
        public static int afweb1 = 2131427357;

        private layout() {}
    }
}
