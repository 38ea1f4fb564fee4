package com.ixtavio.android.children.data.sql.dao;

/**
 * Manager without table-specific methods.
 * 
 */
public class GenericManager extends BaseDao {
}
