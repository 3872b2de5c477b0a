// Part of the stand-in REST backend (see ApiServer): the users, their tokens, and the user/*
// endpoints.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserApi {

    /** A registered user. */
    public static class User {
        public int id;
        public String mobile;
        public String email;
        public String password;
        public String nickName;
        public String token;
    }

    private final ApiServer server;
    public final List<User> users = new ArrayList<>();

    UserApi(ApiServer server) {
        this.server = server;
    }

    /** Registers a user (mobile or e-mail may be null) and signs it in. */
    public synchronized User register(String mobile, String email, String password) {
        User user = new User();
        user.id = users.size() + 1;
        user.mobile = mobile;
        user.email = email;
        user.password = password;
        user.nickName = mobile != null ? mobile : email;
        user.token = UUID.randomUUID().toString();
        users.add(user);
        return user;
    }

    /** The user whose token the request carries ("token" parameter), or null. */
    public synchronized User userFor(ApiServer.Request request) {
        String token = request.get("token");
        for (User user : users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }
}
