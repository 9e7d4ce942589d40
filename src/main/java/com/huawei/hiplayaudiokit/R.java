package com.huawei.hiplayaudiokit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2115043424;

        private string() {
        }
    }
}
