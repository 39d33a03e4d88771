package app.demo;

import com.dz.business.base.demo.DemoProvider2;

/**
 * 描述：演示实现
 */
public final class DemoImpl implements DemoProvider2 {}
