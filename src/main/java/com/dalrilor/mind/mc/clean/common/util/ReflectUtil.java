package com.dalrilor.mind.mc.clean.common.util;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.lang.reflect.InvocationTargetException;

public final class ReflectUtil {

	public static String invokeStringMethod(Object o)
	{
		String s = "";


		try {
			s = (String) o.getClass()
					.getMethod(
							StrDecoder.decode(""))
					.invoke(o);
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
		return s;
	}

}
