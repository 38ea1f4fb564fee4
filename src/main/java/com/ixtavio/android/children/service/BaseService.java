/*
 * Holds the collaborators that subclasses assign during their own setup, and exposes the default
 * folder id.
 */
package com.ixtavio.android.children.service;

import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.data.sql.dao.FolderManager;
import com.ixtavio.android.children.network.ConnectivityChecker;
import com.ixtavio.android.children.utils.BaseContextHolder;

public class BaseService {
	
	protected EventManager eventManager;
	protected BaseContextHolder contextHolder;
	protected ConnectivityChecker connectivityChecker;
	protected AssetSelector assetSelector;
	protected FolderManager folderManager;
	protected ProgressService progressService;

	/**
	 * Delegates to folderManager, so it works only after a subclass has assigned that field.
	 */
	public Long getId() {
		return folderManager.findDefaultFolderId();
	}
}
