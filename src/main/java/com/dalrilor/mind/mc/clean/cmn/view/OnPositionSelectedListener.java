package com.dalrilor.mind.mc.clean.cmn.view;

public interface OnPositionSelectedListener {
	/**
	 * Called when the item at the given position was selected
	 */
	public void onPositionSelected(int position);
}
