/*
 * Builds a string key from a method name and its parameter types.
 */
package unnamed;

public final class MethodSignatureBuilder {

    /**
     * For add(int, String) the key is add, then the separator, then int,java.lang.String. Any null
     * type makes the whole result null.
     */
    public static String buildKey(final String methodName, final Class[] parameterTypes) {
        final StringBuilder sb = new StringBuilder(methodName);
        final String separator = SeparatorConstants.separator;
        sb.append(separator);
        int length = parameterTypes.length;
        for (int i = 0; i < length; i++) {
            Class type = parameterTypes[i];
            if (type != null) {
                sb.append(type.getName());
            } else {
                return null;
            }
            if (i < (length - 1)) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private static final Class[] emptyClasses = new Class[0];
}
