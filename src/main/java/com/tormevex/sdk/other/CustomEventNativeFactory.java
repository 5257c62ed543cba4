/*
 * Turns a class name into a CustomEventNative by reflection through the shared instance field,
 * falling back to a new TataCustomEventNative when the name is null or anything fails.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CustomEventNative;
import com.tormevex.sdk.nativeads.TataCustomEventNative;

import java.lang.reflect.Constructor;

public class CustomEventNativeFactory {

	public static CustomEventNative create(String className) {
		if (className != null) {
			// Any name containing this text is swapped for the TataCustomEventMultiNative class
			// name before loading.
			if (className.contains("YouDaoCustomEventMultiNative"))
				className = "com.tormevex.sdk.nativeads.TataCustomEventMultiNative";
			try {
				// asSubclass throws ClassCastException for a class that is not a
				// CustomEventNative, which lands in the catch and the default.
				Class<? extends CustomEventNative> customEventClass = Class
						.forName(className).asSubclass(CustomEventNative.class);
				return instance.instantiate(customEventClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new TataCustomEventNative();
	}

	public CustomEventNative instantiate(Class<? extends CustomEventNative> customEventClass)
			throws Exception {
		Constructor<? extends CustomEventNative> customEventConstructor =
				customEventClass.getDeclaredConstructor();
		// setAccessible lets a private no-argument constructor be used; a class without one throws
		// NoSuchMethodException to create.
		customEventConstructor.setAccessible(true);
		return customEventConstructor.newInstance();
	}

	protected static CustomEventNativeFactory instance = new CustomEventNativeFactory();
}
