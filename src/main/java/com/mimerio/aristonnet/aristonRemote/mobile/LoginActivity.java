/*
 * Exposes an Android activity whose lifecycle callbacks run in a managed Mono peer. The static
 * block registers the native method table with the Mono runtime before any instance exists. The
 * constructor then activates the peer, and each lifecycle override calls its matching native
 * method. refList holds objects handed over by the Mono runtime until it clears them.
 */
package com.mimerio.aristonnet.aristonRemote.mobile;

import android.os.Bundle;

import java.util.ArrayList;

import md5a997bd31874ec3b609b7cf85470e5a84.FragmentActivityBase;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class LoginActivity extends FragmentActivityBase implements IGCUserPeer
{
    /**
     * Each newline-terminated entry gives the native method name, its JNI signature and a handler
     * name, separated by colons; the three entries match the three native methods below.
     */
    public static final String __md_methods;
    private ArrayList refList;

    // Binds the native handlers to the managed LoginActivity type
    static {
        __md_methods = "n_onResume:()V:GetOnResumeHandler\nn_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onBackPressed:()V:GetOnBackPressedHandler\n";
        mono.android.Runtime.register("AristonRemote.Mobile.LoginActivity, AristonRemote.Mobile, Version=2.0.6138.10169, Culture=neutral, PublicKeyToken=null",
                LoginActivity.class, __md_methods);
    }

    public LoginActivity() throws Throwable {
        // Only create the managed peer for this exact type, not for subclasses
        if (getClass() == LoginActivity.class) {
            TypeManager.Activate("AristonRemote.Mobile.LoginActivity, AristonRemote.Mobile, Version=2.0.6138.10169, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onResume() {
        n_onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        n_onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        n_onBackPressed();
    }

    @Override
    public void monodroidAddReference(Object o) {
        // The list is created on the first added reference, so an activity that never gets one
        // keeps it null.
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(o);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            // Clearing instead of nulling keeps the same list for later additions; with no list
            // yet there is nothing to clear.
            refList.clear();
        }
    }

    private native void n_onBackPressed();

    private native void n_onCreate(Bundle savedInstanceState);

    private native void n_onResume();
}
