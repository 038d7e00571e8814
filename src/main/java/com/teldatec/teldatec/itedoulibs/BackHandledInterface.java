package com.teldatec.teldatec.itedoulibs;

import com.teldatec.teldatec.fragment.BackHandledFragment;

/**
 * Container Activity must implement this interface
 * */
public interface BackHandledInterface{
	/**
	 * we need know  all child fragment
	 * */
	public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);

}
