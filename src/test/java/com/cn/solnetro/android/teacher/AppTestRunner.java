/*
 * Starts from Robolectric's default class-loader configuration for each test and excludes the
 * stubserver and org.json packages from instrumentation, so the JVM's own loader loads them once.
 * A static server field therefore refers to the same instance across sandboxes, and JSON objects
 * pass between tests and server as one class.
 */
package com.cn.solnetro.android.teacher;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the stub server's classes (and the org.json they share with the tests) left to the
 * JVM's own class loader, so that one server (and its store) serves every sandbox of the run.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver.")
				.doNotAcquirePackage("org.json.")
				.build();
	}
}
