package com.ixtavio.android.children.service;

import android.net.Uri;
import android.util.Log;

import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.data.sql.dao.GenericManager;
import com.ixtavio.android.children.file.FileCache;
import com.ixtavio.android.children.utils.UrlUtils;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Maps resource paths to local Uris through fileCache, downloading on a cache miss.
 */
public class ResourceManager {
        
        protected FileCache fileCache;
        protected DownloadUrlManager downloadUrlManager;
        protected GenericManager genericManager;

        /**
         * Returns null for a null path or a failed download. A cache miss downloads on the calling
         * thread.
         */
        public Uri getResourceUri(String resourcePath) {
            Log.i(getClass().toString(),"[CONTENT] resource id : " + resourcePath);
            Uri uriResource = null;                
            if (resourcePath == null) {
                    uriResource = null;
            } else {
                    // A valid URL keeps the whole escaped URL as the key, so equal file names on
                    // different hosts stay apart. Other paths keep only their last segment. A path
                    // of "__"-separated alternatives is kept under its own key once one is fetched.
                    String cacheKey = toCacheKey(resourcePath);
                    File resourceFile = fileCache.getFile(cacheKey);
                    if (resourceFile.exists()) {
                            Log.i(getClass().toString(),"[CONTENT] found resource in cache " + cacheKey);
                            uriResource = fileCache.getUri(cacheKey);
                    } else {
                            Log.w("ResourceService",resourcePath + " not found in cache");
                            uriResource = downloadResource(resourcePath);
                    }
            }
            return uriResource;
       }

        private Uri downloadResource( String resourceID ) {
            // Saved under the key that getResourceUri looks up, so a later call finds it.
            String cacheKey = toCacheKey( resourceID );

            // Example: "a.png__b.png" resolves to either "a.png" or "b.png" on each call.
            if ( resourceID.contains( "__" ) ) {
                // pick one of the "__"-separated alternatives at random
                String[] splitedResource = resourceID.split( "__" );
                // Math.random() is below 1, so the index stays within 0..length-1. With 3 parts it
                // is 0, 1 or 2.
                int randomIndex = ( int ) Math.floor( Math.random() * splitedResource.length );
                resourceID = splitedResource[ randomIndex ];

            }


            Log.i(getClass().toString(),"[CONTENT] downloading resource " + resourceID);

            InputStream is = null;
            Uri uri = null;
            // 0 means no response was received or the body could not be cached. Only exactly 200
            // is cached and yields a Uri.
            int statusCode = 0;//NONE

            if(UrlUtils.isValidUrl(resourceID)){
                 if( resourceID.contains( " " ) )
                 {
                  Log.i(UrlUtils.class.getName(),"path.contains espace" );
                     resourceID = resourceID.replaceAll( " ", "%20" );
                 }


                  HttpClient httpclient = new DefaultHttpClient();
                     HttpGet httpget = new HttpGet( resourceID );

                     HttpResponse response;
                     try
                     {
                         response = httpclient.execute( httpget );

                         statusCode = response.getStatusLine().getStatusCode();
                         if ( statusCode == 200 ) {
                             is = response.getEntity().getContent();
                             FileCache.writeStream( fileCache.getFile( cacheKey ), is );
                         }
                     }
                     catch ( IOException e )
                     {
                         statusCode = 0;
                         Log.d(getClass().getName(),String.valueOf(e.getMessage()));
                     }
                     finally
                     {
                         httpclient.getConnectionManager().shutdown();
                     }
            }
            else{
                Log.w(getClass().getName(),"Can't download from alfresco");
           }

           if( statusCode == 200 )
           {
                Log.d(getClass().getName(),fileCache.getUri(cacheKey).toString());
                uri = fileCache.getUri(cacheKey);
           }
           else
           {
                Log.i(getClass().toString(),"[CONTENT] failed to download resource " + resourceID);
           }

           return uri;
        }

	public String toCacheKey( String url ) {

		if ( UrlUtils.isValidUrl( url ) ) {
			// Spaces are encoded as the download encodes them before saving.
			return UrlUtils.replaceUnsafeChars( url.replaceAll( " ", "%20" ) );
		}
		return UrlUtils.lastPathSegment( url );
	}

        /**
         * The name is appended as is, without encoding.
         */
        public String getResourceUrl(ResourceLite res){
            String resourceUrl = "http://media.example/" + res.getName() ;
            return resourceUrl;
        }
        
}
