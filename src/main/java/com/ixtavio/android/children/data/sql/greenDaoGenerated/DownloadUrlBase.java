/*
 * Builds new download rows from a set of urls and gives DownloadUrl an identity by url, matching
 * the table, where the url is the primary key. equals, hashCode and compareTo all go through
 * String.valueOf, so a null url acts as the text "null" and the three stay consistent.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * DownloadUrl's own methods (the generated DownloadUrl extends this class): two DownloadUrls are
 * equal, and sort, by their url.
 */
public abstract class DownloadUrlBase implements Comparable<DownloadUrl> {

    public abstract String getUrl();
    public abstract Integer getUseCount();
    public abstract void setUseCount(Integer useCount);

    /**
     * New urls to download for a course or folder: not downloaded, not failed, used once.
     */
    public static List<DownloadUrl> toDownloadList(Set<String> urls, Long courseId, Long folderId) {
        List<DownloadUrl> downloadUrls = new ArrayList<DownloadUrl>();
        for (String url : urls) {
            // An empty set yields an empty list, and the set already rules out duplicate urls.
            downloadUrls.add(new DownloadUrl(url, courseId, folderId, false, false, 1));
        }
        return downloadUrls;
    }

    public void incrementUse() {
        // A null count becomes 1, and 3 becomes 4.
        setUseCount(getUseCount() == null ? 1 : getUseCount() + 1);
    }

    @Override
    public int compareTo(DownloadUrl other) {
        return String.valueOf(getUrl()).compareTo(String.valueOf(other.getUrl()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadUrlBase && String.valueOf(getUrl()).equals(String.valueOf(((DownloadUrlBase) other).getUrl()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(getUrl()).hashCode();
    }

    @Override
    public String toString() {
        return "DownloadUrl[" + getUrl() + "]";
    }
}
