/*
 * Hands out two fixed relative paths, one for checking a user and one for creating one. The
 * singleton is created when the class loads, so getInstance() normally returns it directly.
 */
package promo;

/**
 * Paths of the anonymous user calls.
 */
public class UserEndpointProvider {

    private static UserEndpointProvider instance = new UserEndpointProvider();

    public static synchronized UserEndpointProvider getInstance() {
        if (instance == null) {
            instance = new UserEndpointProvider();
        }
        return instance;
    }

    public String getCheckUserEndpoint() {
        return "api/users/check";
    }

    public String getCreateUserEndpoint() {
        return "api/users";
    }
}
