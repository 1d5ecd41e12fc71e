package unnamed;

/**
 * Credentials for Basic authentification
 */
public final class BasicAuthCredentials extends SimpleCredentials {

    /**
     * generate base64 credentials string for http call header
     * @return Basic String
     */
    public final String getAuthorizationHeader() {
        String credentials = userName + ":" + password;
        return "Basic " + Base64Codec.encode(credentials.getBytes());
    }
}
