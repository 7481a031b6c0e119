package com.gm11.pushsoundlib;

public final class R {
    private R() {}

    public static final class raw {
        public static final int ba_app_push = 2131755009;

        private raw() {}
    }
}
