/*
 * Replaces AssetManager's native resource-id lookup under Robolectric from SDK level
 * UPSIDE_DOWN_CAKE up, and hands every call to the inherited ShadowArscAssetManager14 lookup after
 * changing only the name.
 */
package com.cydaZa.guidefor.howto;

import android.content.res.AssetManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host shim, not a test: Android's resource lookup takes names like "@drawable/name", as
 * DrawableListAdapter gives them; Robolectric's copy of that lookup reads "@drawable" as the
 * type, so the '@' is dropped here first. robolectric.properties registers it.
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class ShadowResourceNames extends ShadowArscAssetManager14 {

    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        // Only one leading '@' is dropped, so "@drawable/x" becomes "drawable/x" while
        // "drawable/x" passes unchanged; a null name throws here before reaching the inherited
        // lookup.
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr,
                name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
