/*
 * Saves one lookup type's list as JSON under lookups_cache in the app cache directory, so
 * CacheLoader can read it back on a later fetch. fetchAndCache starts it on its own thread after a
 * server result arrives, and it replaces any earlier file for that type.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

final class CacheWriter implements Runnable {
	final LookupCache lookupCache;
	final String lookupType;
	final List lookups;

	CacheWriter(LookupCache cache, String cacheKey, List lookups) {
		lookupCache = cache;
		lookupType = cacheKey;
		this.lookups = lookups;
	}

	public final void run() {
        File file = new File(lookupCache.context.getCacheDir(), "lookups_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        if(file.exists()) {
            File cacheStoreFile = new File(file, lookupType + ".json");
            // Deleting first and then writing with append off means the file holds only the newest
            // list.
            if(cacheStoreFile.exists()) {
                cacheStoreFile.delete();
            }
            try {
                cacheStoreFile.createNewFile();
                String data = JsonUtils.toJson(new LookupCache.CachedLookups(lookups));
                Writer fw = new FileWriter(cacheStoreFile, false);
                fw.write(data);
                fw.flush();
                fw.close();
            } catch (Exception e) {
                Log2.logMessage("caching lookup to store failed for "+lookupType);
                e.printStackTrace();
            }
        }
    }

}
