// Stand-in for the system SDK's HiLogLabel (host system class): the type, domain and tag that
// HiLog writes under.
package com.huawei.android.app;

public class HiLogLabel {
    public final int type;

    public final int domain;

    public final String tag;

    public HiLogLabel(int type, int domain, String tag) {
        this.type = type;
        this.domain = domain;
        this.tag = tag;
    }
}
