// Part of the stand-in REST backend (see ApiServer): the users, their tokens, and the user/*
// endpoints.
package server;

import cn.smssdk.SMSSDK;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserApi {

    /** The code that tells the app its token is no longer valid (it signs out). */
    public static final int TOKEN_INVALID = 10000;

    /** A registered user. */
    public static class User {
        /** 19 digits, as the app's user ids are (SuperAddActivity refuses shorter ones). */
        public long id;
        public String zone = "86";
        public String mobile;
        public String email;
        public String password;
        public String nickName;
        public String token;
        /** The avatar: a file recorded with upload/file/add (FeedbackApi), or null. */
        public FeedbackApi.StoredFile icon;
    }

    /** An e-mail code sent by user/email/registerCode: the outbox the user reads. */
    public static class Mail {
        public final String to;
        public final String code;
        boolean used;

        Mail(String to, String code) {
            this.to = to;
            this.code = code;
        }
    }

    private final ApiServer server;
    public final List<User> users = new ArrayList<>();
    public final List<Mail> outbox = Collections.synchronizedList(new ArrayList<>());
    /** How many user/codeLogin requests arrived. */
    public volatile int codeLogins;
    private final SecureRandom random = new SecureRandom();

    UserApi(ApiServer server) {
        this.server = server;
        server.route("user/phoneCanGetCode", this::phoneCanGetCode);
        server.route("user/codeLogin", this::codeLogin);
        server.route("user/passwordLogin", this::passwordLogin);
        server.route("user/emailLogin", this::emailLogin);
        server.route("user/email/registerCode", this::emailCode);
        server.route("user/registerUser", this::registerUser);
        server.route("user/checkTokenIsExists", this::checkToken);
        server.route("user/appUserForToken", this::userForToken);
        server.route("user/updateInfo", this::updateInfo);
        server.route("user/bindingEmailAndPassword", this::bindEmail);
        server.route("user/bindingMobile", this::bindMobile);
    }

    /** Registers a user (mobile or e-mail may be null) and signs it in. */
    public synchronized User register(String mobile, String email, String password) {
        User user = new User();
        user.id = 1200000000000000000L + users.size() + 1;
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

    /** page 1 code sign-in and 2 forgotten password need a registered phone; 3 registration and 4 binding a free one. */
    private synchronized Object phoneCanGetCode(ApiServer.Request r) {
        User user = byMobile(r.get("zone"), r.get("phone"));
        String page = r.get("page");
        if (("1".equals(page) || "2".equals(page)) && user == null) {
            return ApiServer.fail(401, text(r, "This phone number is not registered", "该手机号未注册"));
        }
        if (("3".equals(page) || "4".equals(page)) && user != null) {
            return ApiServer.fail(402, text(r, "This phone number is already registered", "该手机号已注册"));
        }
        return ApiServer.ok(1);
    }

    private synchronized Object codeLogin(ApiServer.Request r) {
        codeLogins++;
        String phone = r.get("phone");
        if (!signed(r, phone + r.get("time") + r.get("code"))) {
            return badSignature(r);
        }
        User user = byMobile(r.get("zone"), phone);
        if (user == null) {
            return ApiServer.fail(401, text(r, "This phone number is not registered", "该手机号未注册"));
        }
        if (!SMSSDK.verify(r.get("zone"), phone, r.get("code"))) {
            return codeRefused(r);
        }
        return signIn(user);
    }

    private synchronized Object passwordLogin(ApiServer.Request r) {
        String account = r.get("account");
        if (!signed(r, account + r.get("time") + r.get("password"))) {
            return badSignature(r);
        }
        User user = account.contains("@") ? byEmail(account) : byMobile(r.get("zone"), account);
        if (user == null) {
            return ApiServer.fail(401, text(r, "This account is not registered", "该账号未注册"));
        }
        if (user.password == null || !user.password.equals(r.get("password"))) {
            return ApiServer.fail(403, text(r, "Incorrect account or password", "账号或密码错误"));
        }
        return signIn(user);
    }

    private synchronized Object emailLogin(ApiServer.Request r) {
        String email = r.get("email");
        if (!signed(r, email + r.get("time") + r.get("code"))) {
            return badSignature(r);
        }
        User user = byEmail(email);
        if (user == null) {
            return ApiServer.fail(401, text(r, "This e-mail is not registered", "该邮箱未注册"));
        }
        if (!mailCodeOk(email, r.get("code"))) {
            return codeRefused(r);
        }
        return signIn(user);
    }

    /** Sends a code to the e-mail; the sign-in screens sign the request (the e-mail split in half around languages + time), the binding screen does not. */
    private synchronized Object emailCode(ApiServer.Request r) {
        String email = r.get("email");
        if (!email.contains("@")) {
            return ApiServer.fail(400, text(r, "Invalid e-mail address", "邮箱格式错误"));
        }
        int half = email.length() / 2;
        if (!r.get("time").isEmpty() && !signed(r, email.substring(0, half) + r.get("languages") + r.get("time") + email.substring(half))) {
            return badSignature(r);
        }
        Mail mail = new Mail(email, String.format("%06d", random.nextInt(1000000)));
        outbox.add(mail);
        return ApiServer.ok(true);
    }

    /** type 1 registers a phone (SMS code), 2 an e-mail (e-mail code), 3 sets a new password for either. */
    private synchronized Object registerUser(ApiServer.Request r) {
        String account = r.get("account");
        String code = r.get("code");
        String type = r.get("type");
        if (!signed(r, account + r.get("time") + code)) {
            return badSignature(r);
        }
        boolean email = "2".equals(type) || ("3".equals(type) && account.contains("@"));
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return ApiServer.fail(400, text(r, "Please enter a phone number or e-mail", "请输入手机号或邮箱"));
        }
        User user = email ? byEmail(account) : byMobile(r.get("zone"), account);
        if ("3".equals(type) && user == null) {
            return ApiServer.fail(401, text(r, "This account is not registered", "该账号未注册"));
        }
        if (!"3".equals(type) && user != null) {
            return ApiServer.fail(402, text(r, "This account is already registered", "该账号已注册"));
        }
        if (email ? !mailCodeOk(account, code) : !SMSSDK.verify(r.get("zone"), account, code)) {
            return codeRefused(r);
        }
        if (user == null) {
            user = register(email ? null : account, email ? account : null, r.get("password"));
            user.zone = email ? null : r.get("zone");
        } else {
            user.password = r.get("password");
        }
        return signIn(user);
    }

    private Object checkToken(ApiServer.Request r) {
        return userFor(r) == null ? tokenInvalid(r) : ApiServer.ok(true);
    }

    /** The profile in MyUserInfoResponse's shape; aliyunUser is null until an IoT area is chosen. */
    private Object userForToken(ApiServer.Request r) {
        User user = userFor(r);
        if (user == null) {
            return tokenInvalid(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("nickname", user.nickName);
        // no phone or e-mail bound: the empty value, as the app reads it
        data.put("phone", user.mobile == null ? "" : user.mobile);
        data.put("phoneZone", user.mobile == null ? "" : user.zone);
        data.put("fullPhone", user.mobile == null ? "" : "+" + user.zone + " " + user.mobile);
        data.put("email", user.email == null ? "" : user.email);
        data.put("password", user.password == null ? null : md5(user.password));
        data.put("icon", user.icon == null ? null : Map.of("requestUrl", server.baseUrl() + FeedbackApi.BUCKET + "/" + user.icon.objectKey));
        data.put("aliyunUser", server.aliyun.aliyunUser(user));
        return ApiServer.ok(data);
    }

    /** Sets the profile fields the request names (nickname; iconId: one of the user's recorded files). */
    private synchronized Object updateInfo(ApiServer.Request r) {
        User user = userFor(r);
        if (user == null) {
            return tokenInvalid(r);
        }
        if (r.params.containsKey("nickname")) {
            user.nickName = r.get("nickname");
        }
        if (r.params.containsKey("iconId")) {
            FeedbackApi.StoredFile icon = server.feedback.file(user, r.get("iconId"));
            if (icon == null) {
                return ApiServer.fail(404, "No such file");
            }
            user.icon = icon;
        }
        return ApiServer.ok(true);
    }

    private synchronized Object bindEmail(ApiServer.Request r) {
        User user = userFor(r);
        if (user == null) {
            return tokenInvalid(r);
        }
        String email = r.get("email");
        User other = byEmail(email);
        if (other != null && other != user) {
            return ApiServer.fail(402, text(r, "This e-mail is already registered", "该邮箱已注册"));
        }
        if (!mailCodeOk(email, r.get("code"))) {
            return codeRefused(r);
        }
        user.email = email;
        if (!r.get("password").isEmpty()) {
            user.password = r.get("password");
        }
        return ApiServer.ok(true);
    }

    private synchronized Object bindMobile(ApiServer.Request r) {
        User user = userFor(r);
        if (user == null) {
            return tokenInvalid(r);
        }
        User other = byMobile(r.get("zone"), r.get("phone"));
        if (other != null && other != user) {
            return ApiServer.fail(402, text(r, "This phone number is already registered", "该手机号已注册"));
        }
        if (!SMSSDK.verify(r.get("zone"), r.get("phone"), r.get("code"))) {
            return codeRefused(r);
        }
        user.zone = r.get("zone");
        user.mobile = r.get("phone");
        return ApiServer.ok(true);
    }

    /** A new session token for the user (the old one ends), in LoginResponse's shape. */
    private Object signIn(User user) {
        user.token = UUID.randomUUID().toString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.token);
        return ApiServer.ok(data);
    }

    private User byMobile(String zone, String mobile) {
        for (User user : users) {
            if (mobile.equals(user.mobile) && zone.equals(user.zone)) {
                return user;
            }
        }
        return null;
    }

    private User byEmail(String email) {
        for (User user : users) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The last unused code mailed to the address, used once. */
    private boolean mailCodeOk(String email, String code) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                Mail mail = outbox.get(i);
                if (mail.to.equalsIgnoreCase(email)) {
                    if (mail.used || !mail.code.equals(code)) {
                        return false;
                    }
                    mail.used = true;
                    return true;
                }
            }
        }
        return false;
    }

    /** The request's "verify" is hex digits 8..16 of MD5(signed text), "time" being part of the text. */
    private static boolean signed(ApiServer.Request r, String text) {
        return !r.get("time").isEmpty() && md5(text).substring(8, 16).equals(r.get("verify"));
    }

    private static Object badSignature(ApiServer.Request r) {
        return ApiServer.fail(400, text(r, "Request verification failed", "请求校验失败"));
    }

    private static Object codeRefused(ApiServer.Request r) {
        return ApiServer.fail(405, text(r, "The verification code is wrong or has expired", "验证码错误或已失效"));
    }

    private static Object tokenInvalid(ApiServer.Request r) {
        return ApiServer.fail(TOKEN_INVALID, text(r, "Please sign in again", "请重新登录"));
    }

    /** The message in the request's language ("languages", or "l" of the token check). */
    private static String text(ApiServer.Request r, String english, String chinese) {
        String language = r.get("languages").isEmpty() ? r.get("l") : r.get("languages");
        return "CN".equalsIgnoreCase(language) ? chinese : english;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
