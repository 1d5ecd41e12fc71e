package com.dorlavia.android.util.infosapps;

import java.util.Map;

/**
 * The remote infos-apps service: the maker's app list and the ad settings, for what the app tells
 * of itself (keys of InfosDef).
 */
public interface InfosAppsService {

	Map<String, Object> getInfosAppsAsString(Map<String, Object> trackingPrefs);
}
