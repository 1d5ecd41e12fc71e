/*
 * Separator between the method name and the parameter types in MethodSignatureBuilder keys.
 */
package unnamed;

public final class SeparatorConstants {

    public static String separator = "!3";

}
