/*
 * Returns every course–asset link row, unfiltered and in no set order, through the read session
 * inherited from BaseDao.
 */
package com.ixtavio.android.children.data.sql.dao;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.CourseAssetLink;

import java.util.List;

public class CourseAssetLinkQuery extends BaseDao {

    public List<CourseAssetLink> getCourseAssetLinks() {
        return getReadDaoSession().getCourseAssetLinkDao().loadAll();
    }

}
