package io.github.gardenix;

/**
 * 资源ID常量。
 */
public final class R {

    /**
    *String资源项
    */
    public static final class string{
        /**
        *应用名称的资源ID。
        */
        public static final int app_name = 0x7f0c001d;
    }
}
