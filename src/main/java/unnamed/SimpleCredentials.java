/*
 * Plain holder of a user name and password. Subclasses set the protected fields, and the getters
 * are final.
 */
package unnamed;

/**
 * Basic username/password credentials
 */
public class SimpleCredentials implements Credentials {

    protected String userName;
    protected String password;

    @Override
    public final String getUserName() {
        return userName;
    }

    @Override
    public final String getPassword() {
        return password;
    }
}
