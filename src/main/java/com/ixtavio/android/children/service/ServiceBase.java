/*
 * Holds a resource manager, a download-URL DAO and a file cache that subclasses assign during
 * their own setup.
 */
package com.ixtavio.android.children.service;

import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.file.FileCache;

public class ServiceBase {
	
	protected ResourceManager resourceManager;
	protected DownloadUrlManager resourceDao;
	protected FileCache cache;
}
