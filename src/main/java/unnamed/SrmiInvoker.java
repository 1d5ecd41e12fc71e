package unnamed;

/**
 * interface for all SRMI call
 */
public interface SrmiInvoker {

    /**
     * call a method of an className with parameter(s)
     *
     * @param <T>                Result type
     * @param className          Interface name
     * @param methodName         Method name
     * @param parameterValues  Parameters
     */
    public <T> T call(final String className, final String methodName, final Object... parameterValues);
}
