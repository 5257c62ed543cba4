package com.tormevex.base.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection {

	/**
	 * Find method, traversing the inheritance hierarchy until a match is found.
	 * 
	 * @param targetClass
	 *            The class to search
	 * @param methodName
	 *            The name of the method to retrieve
	 * @param paramTypes
	 *            The parameter types of the method
	 * @throws NoSuchMethodException
	 */
	public static Method findMethod(Class<?> targetClass, String methodName,
			Class<?>... paramTypes) throws NoSuchMethodException {

		// getDeclaredMethod finds private and protected methods, but only on classes, never
		// interfaces. A null class throws at once.
		while (targetClass != null) {
			try {
				return targetClass.getDeclaredMethod(methodName, paramTypes);

			} catch (NoSuchMethodException e) {
				// Continue with the next inheritance level
				targetClass = targetClass.getSuperclass();
			}
		}
		throw new NoSuchMethodException();
	}

	/**
	 * Utility class to facilitate method reflection invocation.
	 * 
	 */
	public static class MethodBuilder {
		public final Object target;
		public final String methodName;

		public List<Class<?>> paramTypes;
		public List<Object> args;

		public Class<?> targetClass;
		public boolean isStatic;
		public boolean accessible;

		/**
		 * Create a new method builder with the specified target object and
		 * method name.
		 * 
		 * @param target
		 *            The target object we are going to execute a method of
		 * @param methodName
		 *            The method name
		 */
		public MethodBuilder(Object target, String methodName) {
			this.target = target;
			this.methodName = methodName;
			this.paramTypes = new ArrayList<Class<?>>();
			this.args = new ArrayList<Object>();
			// With a null target, invoke fails with NoSuchMethodException unless asStatic supplies
			// a class.
			this.targetClass = target != null ? target.getClass() : null;
		}

		/**
		 * Append a parameter to the method builder.
		 * 
		 * @param type
		 *            Parameter type to add
		 * @param arg
		 *            Argument value to add
		 */
		public <T> MethodBuilder addArg(Class<T> type, T arg) {
			// Lookup matches declared types exactly, so a primitive parameter needs int.class
			// rather than Integer.class. The order of calls must follow the parameter order.
			paramTypes.add(type);
			args.add(arg);
			return this;
		}

		/**
		 * On the next invocation, invoke a static method on the given class,
		 * not an instance of that class.
		 * 
		 * @param staticClass
		 *            The static class to execute a method of
		 */
		public MethodBuilder asStatic(Class<?> staticClass) {
			// The receiver becomes null and target is ignored, even if it was set.
			this.isStatic = true;
			this.targetClass = staticClass;
			return this;
		}

		/**
		 * On the next invocation, force the method to be accessible.
		 */
		public MethodBuilder setAccessible() {
			this.accessible = true;
			return this;
		}

		/**
		 * Invoke the method.
		 * 
		 * @return The method result, if any
		 * @throws NoSuchMethodException
		 *             If the method cannot be found
		 * @throws InvocationTargetException
		 *             If the invoked method throws an internal exception
		 * @throws IllegalAccessException
		 *             If the invoked method is not visible
		 */

		public Object invoke() throws Exception {
			// A typed array is passed so that toArray yields Class[], the type findMethod
			// requires, rather than Object[].
			Class<?>[] types = (Class<?>[]) new Class[paramTypes.size()];

			// Method lookup
			Method method = findMethod(targetClass, this.methodName,
					paramTypes.toArray(types));

			// This is required before calling a private method found through getDeclaredMethod.
			if (this.accessible) {
				method.setAccessible(true);
			}

			Object[] arguments = args.toArray();

			if (isStatic) {
				return method.invoke(null, arguments);
			} else {
				return method.invoke(target, arguments);
			}
		}
	}

	public static boolean classExists(String name) {
		try {
			// forName also initialises the class, and a failing static initialiser raises an Error
			// that is not caught here.
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

}
