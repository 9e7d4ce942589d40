// Stand-in for the awareness SDK's envelope (outside code): a Bundle that crosses the binder to
// and from the awareness service.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AwarenessEnvelope implements Parcelable {
    public static final Creator<AwarenessEnvelope> CREATOR = new Creator<AwarenessEnvelope>() {
        @Override
        public AwarenessEnvelope createFromParcel(Parcel source) {
            return new AwarenessEnvelope(source.readBundle(AwarenessEnvelope.class.getClassLoader()));
        }

        @Override
        public AwarenessEnvelope[] newArray(int size) {
            return new AwarenessEnvelope[size];
        }
    };

    private final Bundle bundle;

    public AwarenessEnvelope(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle b() {
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
