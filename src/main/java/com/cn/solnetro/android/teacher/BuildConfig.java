package com.cn.solnetro.android.teacher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
