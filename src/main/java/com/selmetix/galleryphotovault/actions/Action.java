/*
 * Interface for a user action whose work is run by doAction.
 */
package com.selmetix.galleryphotovault.actions;

public interface Action {
	
	public void  doAction();

}
