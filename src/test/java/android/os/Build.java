package android.os;

/**
 * 测试类路径上的小替身，只供 RxJava 1.x 的 PlatformDependent 使用：它用系统类加载器读取
 * android.os.Build$VERSION.SDK_INT，而 android-all 里的真类在沙箱外初始化时会调用本地方法而失败。
 * Robolectric 沙箱里的应用代码仍从 android-all 加载真正的 Build。
 */
public class Build {

    public static class VERSION {
        /**
         * The name must match Build$VERSION.SDK_INT exactly; any constant value satisfies the
         * lookup.
         */
        public static final int SDK_INT = 35;
    }
}
