// Host side, not part of the app: clears the Parse SDK's static state between starts of the app in one JVM.
package com.parse;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Host side, not part of the app: on a phone every start of the app is a new process, so the
 * Parse SDK's static state starts empty. Robolectric starts the app several times in one JVM;
 * this clears that state before each start, as a new process would.
 */
public class ParseHostReset {

	private static boolean started;

	public static void reset(Context appContext) {
		if (!started) {
			started = true;
			return;
		}
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
		try {
			// The GCM registrar is a singleton that keeps the first start's context and request
			GcmRegistrar registrar = GcmRegistrar.getInstance();
			setField(registrar, "context", appContext);
			setField(registrar, "request", null);
			setField(registrar, "localDeviceTokenLastModified", 0L);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setField(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
