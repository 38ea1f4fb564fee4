/*
 * FileCache whose only way in is create, which copies the given context into the inherited context
 * field during construction. getFile and getUri then resolve paths against that context's external
 * cache directory.
 */
package com.ixtavio.android.children.file;

import android.content.Context;

public final class ExternalFileCache extends FileCache {


    private Context context_;

    private ExternalFileCache(Context c){
        context_ = c;
        initialize();
    }

    public static ExternalFileCache create(Context app) {
        return new ExternalFileCache(app);
    }

    private void initialize() {

        context = context_;

    }


}
