/*
 * Empty bindings that displace Robolectric's default TabHost and TabSpec shadows, so calls reach
 * the framework's own implementation unchanged.
 */
package com.talderex.lexing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep tab indicators out of the TabWidget; these empty shadows
 * (robolectric.properties) replace them so that the real TabHost code runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
