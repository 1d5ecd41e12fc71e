/*
 * Package-private source of an EGLConfig, supplied through its single method.
 */
package unnamed;

import javax.microedition.khronos.egl.EGLConfig;

interface EglConfigProvider
{
	EGLConfig getConfig();
}
