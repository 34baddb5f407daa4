/*
 * Android application class that gives its context to MonoPackageManager when constructed and
 * forwards onCreate to a native handler, keeping references in refList as LoginActivity does.
 */
package com.mimerio.aristonnet.aristonRemote.mobile;

import android.app.Application;

import java.util.ArrayList;

import mono.MonoPackageManager;
import mono.android.IGCUserPeer;

public class MyApplication extends Application implements IGCUserPeer
{
    public static final String __md_methods;
    private ArrayList refList;

    static {
        __md_methods = "n_onCreate:()V:GetOnCreateHandler\n";
    }

    public MyApplication() {
        // Android constructs the Application before calling onCreate, so the context is set before
        // the native handler runs.
        MonoPackageManager.setContext(this);
    }

    @Override
    public void onCreate() {
        n_onCreate();
    }

    @Override
    public void monodroidAddReference(Object o) {
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(o);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            refList.clear();
        }
    }

    private native void n_onCreate();
}
