package com.synezo.timecollection.inter;

/**
 * Setup steps a fragment splits out: UI update, data loading and listeners.
 */
public interface IFragmentOperate {


	/**init update ui*/
	void updateUI();
	
	void initData();
	/**add listener to componet*/
	void addListener();
	
}
