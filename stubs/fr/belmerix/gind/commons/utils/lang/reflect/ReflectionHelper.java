// Stand-in for the platform's commons module (not served anywhere): names the method that calls it.
package fr.belmerix.gind.commons.utils.lang.reflect;

public class ReflectionHelper {

	public static String getCurrentMethod(Object caller) {
		return caller.getClass().getName() + "." + StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst().get().getMethodName());
	}
}
