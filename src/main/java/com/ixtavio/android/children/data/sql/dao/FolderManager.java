package com.ixtavio.android.children.data.sql.dao;

import android.util.Log;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.FolderCourseLinkDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.FolderLinkDao;

import java.util.List;

/**
 * ManagerClass for folders
 * 
 */
public class FolderManager extends BaseDao {
	public FolderManager() {
	}

	/**
	 * Saves a list of folder links.
	 * 
	 * @param folderLinkList
	 */
	public void saveFolders(List<FolderLink> folderLinkList) {
		Log.d("MORGAN", "saving folders " + folderLinkList.size());
		getWriteDaoSession().getFolderLinkDao().insertOrReplaceInTx(folderLinkList);
	}

	/**
	 * Searches and returns the root id of a folder.
	 * 
	 * exemple 3 folders +-- P +-- O +-- R Request with R as the folderId will return P.
	 * 
	 * 
	 * @return the Id of the topmost parent found.
	 */
	public Long findRootFolderId(Long currentFolderId) {
		// Walks up parent links until a folder has no parent. With P (no parent), O (parent P), R
		// (parent O): R gives O, then P, and P has no parent, so P's id is returned.
		Log.d("FolderDAO", "getRootID dao");
		Long parentId = null;

		Long subjectFolderLinkId = currentFolderId;
		Long idToCheck;
		do {
			if (parentId != null) {
				idToCheck = parentId;
			} else {
				idToCheck = subjectFolderLinkId;
			}

			FolderLink subject = getReadDaoSession().getFolderLinkDao().queryBuilder()//
					.where(FolderLinkDao.Properties.Id.eq(idToCheck))//
					.unique();
			// The returned id can be a parent id with no row of its own, or the starting id when
			// it is not stored.
			if (subject == null) {
				// we looked all the way to the end, return the id we are on.
				Log.d("FolderDAO", "folderlink null : return " + idToCheck);

				return idToCheck;
			}
			parentId = subject.getParentId();
			subjectFolderLinkId = subject.getId();

			Log.d("FolderDAO", "current " + subjectFolderLinkId);
			Log.d("FolderDAO", "parent" + parentId);

		} while (parentId != null);

		return subjectFolderLinkId;
	}

	/**
	 * Searches and returns the DefaultId of the record for a DefaultFolder.
	 * 
	 * No magic going on here, it searches for a record that has not parentId. That's the default folder.
	 * 
	 * 
	 * @return the Id of the folder that is suppose to be default.
	 */
	public Long findDefaultFolderId() {
		// unique() throws when more than one folder has no parent, and returns null when none has.
		FolderLink defaultFolderLink = getReadDaoSession().getFolderLinkDao().queryBuilder()//
				.where(FolderLinkDao.Properties.ParentId.isNull())//
				.unique();
		if (defaultFolderLink != null) {
			return defaultFolderLink.getId();
		} else {
			// fall back on the root of the first folder found, or on a fixed id when there is no folder
			List<FolderLink> randomFolders = getReadDaoSession().getFolderLinkDao().queryBuilder().list();
			if (randomFolders != null && !randomFolders.isEmpty()) {
				// No stored folder lacks a parent here, so this walk can only end on a parent id
				// that has no row.
				return findRootFolderId(randomFolders.get(0).getId());
			}
			return 42L;
		}
	}

	/**
	 * Returns the first FolderCourseLink record, or null if there is none.
	 */
	public FolderCourseLink getFirstFolderCourseLink() {
		return getReadDaoSession().getFolderCourseLinkDao().queryBuilder()//
				.limit(1).unique();//
	}

	/**
	 * Search and return the child folders of a folder.
	 * 
	 * @param parentFolderId
	 * @return the list of folderlink
	 */
	public List<FolderLink> getChildFolders(Long parentFolderId) {
		return getReadDaoSession().getFolderLinkDao().queryBuilder()//
				.where(FolderLinkDao.Properties.ParentId.eq(parentFolderId))//
				.orderAsc(FolderLinkDao.Properties.Order) //
				.list();
	}

	/**
	 * Searches and returns all the course links for a folder
	 * 
	 * @param parentFolderId
	 * @return list of CourseLink that match a folderId
	 */
	public List<FolderCourseLink> getFolderCourseLinks(Long parentFolderId) {
		return getReadDaoSession().getFolderCourseLinkDao().queryBuilder()//
				.where(FolderCourseLinkDao.Properties.FolderId.eq(parentFolderId))//
				.orderAsc(FolderCourseLinkDao.Properties.Order)//
				.list();
	}

}
