package com.dorlavia.android.util.register;

import java.util.List;
import java.util.Map;

/**
 * The register service of the "other apps" server: registers an e-mail address for an app.
 */
public interface RegisterService {

	/**
	 * @param params the address and the package name, under the keys of RegisterParams
	 * @return the errors found; empty when the address is registered
	 */
	List register(Map params);
}
