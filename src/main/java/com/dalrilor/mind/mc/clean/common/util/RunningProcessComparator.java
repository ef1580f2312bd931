/*
 * Orders RunningProcessBean objects by memory from largest to smallest: compareByMemory returns 1
 * when the second uses more, -1 when it uses less and 0 when they are equal.
 */
package com.dalrilor.mind.mc.clean.common.util;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.Comparator;

public class RunningProcessComparator implements Comparator 
{
	public int compareByMemory( RunningProcessBean first,  RunningProcessBean second )
	{
		int ret = 0;
		if( second.getMemory() > first.getMemory())
			ret = 1;
		else if( second.getMemory() < first.getMemory())
			ret = -1;
		return ret;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Arguments of any other type throw ClassCastException.
		return compareByMemory((RunningProcessBean)object1, (RunningProcessBean)object2);
	}
	
	
}
