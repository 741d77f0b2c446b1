/*
 * Opens one file in the device's default app: the constructor keeps the Config and the file, and
 * doAction hands the file to the OpenFileActionHandler got for the Config's context.
 */
package com.selmetix.galleryphotovault.actions;

import android.content.Context;

import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.OpenFileActionHandler;

import java.io.File;

public class FileOpenAction implements Action {
	
	Config config = null;
	
	File openFile = null;
	
	private Context context = null;
	
	public FileOpenAction(Config config, File openFile) {
		this.config = config;
		this.openFile = openFile;
		
		// The context is read once here, and doAction uses this copy.
		this.context = this.config.context;
	}


	@Override
	public void doAction() {
	
		if(config != null) {
			
			OpenFileActionHandler openFileActionHandler =  OpenFileActionHandler.getInstance(this.context);
			openFileActionHandler.openFileWithDefaultApp(this.openFile);
			
		}
		
	}

}
