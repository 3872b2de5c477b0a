// Part of the stand-in REST backend (see ApiServer): cancelling an account
// (device/device/emptyUser; DeviceApi counts the user's devices).
package server;

public class AccountApi {

    private final ApiServer server;

    AccountApi(ApiServer server) {
        this.server = server;
        server.route("device/device/emptyUser", this::emptyUser);
    }

    /** Cancels the account of a user without devices: its sign-ins and shares are gone, its token ends. */
    private Object emptyUser(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        if (!server.devices.devicesOf(user).isEmpty()) {
            return ApiServer.fail(403, "Delete your devices first");
        }
        synchronized (server.users) {
            // kept in the list (ids are given by position), but nothing signs in as it any more
            user.token = null;
            user.mobile = null;
            user.email = null;
            user.password = null;
        }
        synchronized (server.shares) {
            server.shares.shares.removeIf(s -> s.userId == user.id);
        }
        return ApiServer.ok(null);
    }
}
