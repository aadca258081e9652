/*
 * A Robolectric shadow for AppCompat's TintResources. It runs the real two-argument constructor on
 * the object being built. It then overwrites that object's mClassLoader field with the class
 * loader of the wrapped Resources.
 */
package com.nd.hy.android.mooc;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric 主机上的修正：AppCompat 23.2.1 的 TintResources 用过时的 Resources 构造方法，
 * 类加载器因而变成系统类加载器；而在这个主机上系统类路径里有未插桩的 android-all，
 * 框架的 drawable（例如 Material 进度条的 animation-scale-list）会从那里加载而与沙箱里的 Drawable 不相容。
 * 这里让它沿用被包装的 Resources 的类加载器，与真机一致。
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    /**
     * The real TintResources instance being constructed, injected by Robolectric; the constructor
     * shadow below fills it in.
     */
    @RealObject
    private Resources mRealResources;

    @Implementation
    protected void __constructor__(Context context, Resources res) {
        // Passing the runtime class makes the real TintResources constructor body run on the real
        // object with the same context and wrapped resources.
        invokeConstructor(mRealResources.getClass(), mRealResources, context, res);
        // This runs after the constructor so it replaces whatever class loader the constructor
        // stored; res is the wrapped Resources passed in.
        ReflectionHelpers.setField(Resources.class, mRealResources, "mClassLoader", res.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Resources> void invokeConstructor(Class<T> cls, Resources instance, Context context, Resources res) {
        // The cast to T only satisfies Shadow.invokeConstructor's generic signature; cls is the
        // instance's own class.
        Shadow.invokeConstructor(cls, (T) instance,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, res));
    }
}
