/*
 * Calls a public no-argument method, named by a decoded string, on target and casts its result to
 * String. Any failure, including a null target, prints the trace and returns an empty string.
 */
package com.dalrilor.mind.mc.clean.common.util;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.lang.reflect.InvocationTargetException;

public final class ReflectUtil {

	public static String invokeStringMethod(Object target)
	{
		String result = "";


		try {
			result = (String) target.getClass()
					.getMethod(
							StrDecoder.decode(""))
					.invoke(target);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
