package com.privaren.znl;

import com.privaren.znl.server.ZnlServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Robolectric with the server replacement running beside it: the server's classes stay outside the
 * sandbox, so there is one server per JVM whatever sandboxes the tests need, and the tests can look
 * into its store.
 */
public class ZnlTestRunner extends RobolectricTestRunner {

    public ZnlTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            ZnlServer.start();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.privaren.znl.server")
                .build();
    }
}
