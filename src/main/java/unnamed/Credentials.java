/*
 * Supplies the user name and password used when a client logs in.
 */
package unnamed;

public interface Credentials {
    
    public String getUserName();
    
    public String getPassword();
}
