package com.torvovo.ccz;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with org.apache.http taken from httpclient 4.5 on the class path rather than
 * from android-all, whose older copies of some of those classes break the client (the pay SDK's
 * HttpRequest and DownloadThread use it).
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// also changes the sandbox's cache key, so no sandbox of the plain runner is reused
				.doNotAcquireClass("org.apache.http.HttpHost")
				.build();
	}
}
