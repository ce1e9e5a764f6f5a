/*
 * Keeps one in-memory map from each lookup type to its list of ULookup entries, filled from
 * LookupUtils fetches and from per-type JSON files. fetchAndCache starts a background file load
 * and an asynchronous server fetch, whose result is stored and written back to disk. getLookups
 * serves from the map or, on a miss, blocks on a fetch. Every map write synchronizes on
 * lookupsByType, and the static finders search linearly over whatever list the caller passes.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.util.LookupUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Composition of function calls of LookupUtils and singleton to provide local cache for lookups in
 * the form of key value list, i.e
 * Key indexes to hashmap stored for each type of lookup
 * <p>
 * And also used for searching by id and name (name prefix and equal match)
 *
 * @see LookupUtils
 */
public final class LookupCache {

    // region statics

    private static final List<String> sortableTypes = new ArrayList<>();

    static {
        // sortIfSortable matches these names exactly and case-sensitively, so only these spellings
        // get sorted copies.
        sortableTypes.add("liscense_source_types");
        sortableTypes.add("AUTHORITY_TYPES");
        sortableTypes.add("LICENSE_TYPES");
        sortableTypes.add("BANKS");
        sortableTypes.add("COUNTRIES");
        sortableTypes.add("work_types");
        sortableTypes.add("preferred_contact_language");
        sortableTypes.add("emergency_contact_relation_types");
    }

    //endregion

    private static LookupCache instance;
    /**
     * Shared with CacheLoader and CacheWriter, and guarded by its own monitor.
     */
    final Map<String, List<ULookup>> lookupsByType = new HashMap<>();
    final Context context;

    private LookupCache(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the process, and contexts passed later are ignored.
     */
    public static LookupCache getInstance(Context context) {
        if (instance == null) {
            instance = new LookupCache(context);
            return instance;
        } else
            return instance;
    }

    /**
     * Scans in order and returns the first entry whose id matches, or null for a null or empty
     * list.
     */
    public static ULookup findById(List<ULookup> allLookups, long lookupID) {
        if (allLookups != null && allLookups.size() > 0) {
            for (ULookup l : allLookups) {
                if (l.getId() == lookupID) {
                    return l;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first entry that matches, checking for each entry the id text if searchOnIDToo,
     * then the English name, then the Arabic name. pattern picks prefix matching, otherwise
     * case-insensitive equality. The query is lowercased once, so with pattern true both "uni" and
     * "UNI" match "United Arab Emirates". Returns null for a blank query or an empty list.
     */
    public static ULookup findByName(List<ULookup> allLookups, String lookupValue, boolean pattern, boolean searchOnIDToo) {
        if (!TextUtils2.isBlank(lookupValue, true) && allLookups != null && allLookups.size() > 0) {

            lookupValue = lookupValue.toLowerCase();
            for (ULookup l : allLookups) {
                if (searchOnIDToo && (l.getId() + "").equals(lookupValue)) return l;

                if (l.Name == null) continue;
                String engName = l.Name.EnglishName, arName = l.Name.ArabicName;

                if (!TextUtils2.isBlank(engName, false)) {
                    if (pattern) {
                        if (engName.toLowerCase().startsWith(lookupValue)) return l;
                    } else {
                        if (engName.toLowerCase().equalsIgnoreCase(lookupValue)) return l;
                    }
                }
                if (!TextUtils2.isBlank(arName, false)) {
                    if (pattern) {
                        if (arName.toLowerCase().startsWith(lookupValue)) return l;
                    } else {
                        if (arName.toLowerCase().equalsIgnoreCase(lookupValue)) return l;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Sorting a copy leaves the cached list in its stored order, and ULookup's natural ordering
     * decides the result.
     */
    private static List<ULookup> sortIfSortable(String type, List<ULookup> list) {
        if (sortableTypes.contains(type)) {
            List<ULookup> lookups = new ArrayList<>();
            lookups.addAll(list);
            Collections.sort(lookups);
            return lookups;
        } else {
            return list;
        }
    }

    /**
     * Starts a fetch that is handed a one-count latch and waits on it, then reads whatever the
     * callback stored. On failure or interruption nothing is stored and an empty list comes back
     * uncached, so the next getLookups tries again.
     */
    private List<ULookup> loadLookups(String lookupType, boolean isSyncCall) {

        CountDownLatch latch = new CountDownLatch(1);
        LookupUtils.fetchLookups(context, lookupType, true, new LookupUtils.LookupCallback() {

            public void onSuccess(Object object) {
                List<ULookup> lookups = (List<ULookup>) object;

                synchronized (lookupsByType) {
                    lookupsByType.put(lookupType, lookups);
                }
            }

            public void onFailure() {
            }
        }, latch);


        try {
            latch.await();
            List<ULookup> lookups;
            if (lookupsByType.containsKey(lookupType)) {
                lookups = lookupsByType.get(lookupType);
            } else {
                lookups = new ArrayList<ULookup>();
            }
            return lookups;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return new ArrayList<ULookup>();
        }
    }

    /**
     * Returns at once. The file load and the server fetch run in no fixed order. The server result
     * is stored under lookupType as given, while the file result uses the lowercased name.
     */
    public final void fetchAndCache(String lookupType) {
        // putting a new thread to load data from local store
        new Thread(new CacheLoader(this, lookupType.toLowerCase())).start();
        LookupUtils.fetchLookups(context, lookupType, false, new LookupUtils.LookupCallback() {
            @Override
            public void onSuccess(Object result) {
                List<ULookup> tmp = (List<ULookup>) result;
                synchronized (lookupsByType) {
                    lookupsByType.put(lookupType, tmp);
                    // Only server results are written to disk, on a new thread for each success.
                    if (lookupType != null) {
                        // putting a new thread to cache data from server
                        new Thread(new CacheWriter(LookupCache.this, lookupType.toLowerCase(), tmp)).start();
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        }, null);
    }

    /**
     * Holds the map's monitor for the whole call, including a blocking fetch on a miss, so other
     * map readers and writers wait meanwhile.
     */
    public final List<ULookup> getLookups(String lookupType) {
        synchronized (lookupsByType) {
            List<ULookup> l;
            if (lookupsByType.containsKey(lookupType)) {
                l = lookupsByType.get(lookupType);
                return sortIfSortable(lookupType, l);
            } else {
                l = loadLookups(lookupType, true);
                return sortIfSortable(lookupType, l);
            }
        }
    }

    public final List<MapData> getMapData(String lookupType) {
        List<ULookup> list = getLookups(lookupType);
        // A null from getLookups becomes an empty list instead of reaching asMapData.
        return list != null ? ULookup.asMapData(list) : new ArrayList<MapData>();
    }

    /**
     * Wrapper that CacheWriter serializes and CacheLoader parses back from each type's file.
     */
    static class CachedLookups {
        List<ULookup> lookups;

        public CachedLookups() {
        }

        public CachedLookups(List<ULookup> tmp) {
            lookups = tmp;
        }
    }

}
