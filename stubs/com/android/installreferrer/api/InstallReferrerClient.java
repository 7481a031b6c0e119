// Stand-in for the store's install referrer service, which is not reachable here. It answers
// SERVICE_UNAVAILABLE on the main looper, unless a test's own call has handed it a referrer with
// setTestReferrer: then it answers OK with that referrer.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static ReferrerDetails testReferrer;
    private boolean connected;

    /**
     * Only OK and SERVICE_UNAVAILABLE are defined here; the real InstallReferrerResponse also has
     * FEATURE_NOT_SUPPORTED, DEVELOPER_ERROR and SERVICE_DISCONNECTED.
     */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private InstallReferrerClient() {
    }

    /**
     * The context is ignored here; the real builder keeps it to bind the store's service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the referrer the store answers with from now on; null makes it unavailable. */
    public static void setTestReferrer(ReferrerDetails details) {
        testReferrer = details;
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final ReferrerDetails details = testReferrer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = details != null;
                listener.onInstallReferrerSetupFinished(connected
                        ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new RemoteException("not connected");
        }
        return testReferrer;
    }

    public void endConnection() {
        connected = false;
    }
}
