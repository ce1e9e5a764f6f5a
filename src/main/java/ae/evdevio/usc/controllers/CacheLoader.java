/*
 * Loads one lookup type's list from a JSON file in the app cache directory into the shared
 * LookupCache map, and is meant to run on its own thread. It reads lookups_cache/<type>.json and
 * parses it into CachedLookups. It stores the list only if it is non-empty, holding the map's
 * monitor as the other writers do.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;

import java.io.File;
import java.io.FileReader;

final class CacheLoader implements Runnable {
	final LookupCache lookupCache;
	final String lookupType;

	CacheLoader(LookupCache cache, String cacheKey) {
		lookupCache = cache;
		lookupType = cacheKey;
	}

	public final void run() {
        File file = new File(lookupCache.context.getCacheDir(), "lookups_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        if(file.exists()) {
            // The type name is used as given, and fetchAndCache passes it lowercased, so the map
            // entry made here sits under the lowercased key.
            File cacheStoreFile = new File(file, lookupType + ".json");
            if (cacheStoreFile.exists()) {
                try {
                    FileReader fileReader = new FileReader(cacheStoreFile);
                    LookupCache.CachedLookups localLookupCache = JsonUtils.fromJson(fileReader, LookupCache.CachedLookups.class);
                    if (localLookupCache != null && localLookupCache.lookups != null && localLookupCache.lookups.size() > 0) {
                        synchronized (lookupCache.lookupsByType) {
                            lookupCache.lookupsByType.put(lookupType, localLookupCache.lookups);
                        }
                    }
                } catch (Exception e) {
                    // Read and parse errors are logged and swallowed, which leaves the map
                    // unchanged.
                    Log2.logMessage("loading lookup failed for "+lookupType);
                    e.printStackTrace();
                }
            }
        }
    }

}
