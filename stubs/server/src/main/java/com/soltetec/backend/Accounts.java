/*
 * Part of the stand-in back end (see BackendServer): the users, the SMS codes sent to them and the
 * tokens of their sessions, shared by every part. A code is printed on the console, as a test SMS
 * gateway would send it.
 */
package com.soltetec.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    /** A user as the app's User bean reads it. */
    public static final class User {
        public long id;
        public String token;
        public String roomToken;
        public String username;
        public String nickname;
        public String headImage = "";
        /** The phone number; the app shows it masked. */
        public String md5Phone;
        public int userType;
        public String createdAt;
        public String unionid;
    }

    private static final class Code {
        final String code;
        final String smsToken;

        Code(String code, String smsToken) {
            this.code = code;
            this.smsToken = smsToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private long nextId = 10001;

    /** Makes a code for phone, prints it, and answers the SMS token that the sign-in sends back. */
    public synchronized String sendCode(String phone) {
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1_000_000));
        String smsToken = UUID.randomUUID().toString().replace("-", "");
        codes.put(phone, new Code(code, smsToken));
        System.out.println("stand-in SMS to " + phone + ": verification code " + code);
        return smsToken;
    }

    /** The last code sent to phone, as its owner reads it off the SMS; null when none was sent. */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /** Signs in with the code last sent to phone; the code is used up. A new phone becomes a new user. */
    public synchronized User signIn(String phone, String captcha, String smsToken) {
        checkPhone(phone);
        if (captcha == null || captcha.isEmpty()) {
            throw new Refusal(-1, "请输入验证码");
        }
        Code code = codes.get(phone);
        if (code == null || !code.code.equals(captcha) || (smsToken != null && !smsToken.isEmpty()
                && !code.smsToken.equals(smsToken))) {
            throw new Refusal(-1, "验证码错误");
        }
        codes.remove(phone);
        User user = byPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.username = phone;
            user.md5Phone = phone;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            user.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            byPhone.put(phone, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.roomToken = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    /** The user whose session the token is (a login token or a live-room token), or null. */
    public synchronized User byToken(String token) {
        User user = byToken.get(token);
        if (user == null) {
            for (User each : byPhone.values()) {
                if (token.equals(each.roomToken)) {
                    return each;
                }
            }
        }
        return user;
    }

    /** Ends the session of the token, as an expired or deleted session: later calls with it are refused. */
    public synchronized void signOut(String token) {
        User user = byToken.remove(token);
        if (user != null && token.equals(user.token)) {
            user.token = null;
        }
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refusal(-1, "手机号格式不正确");
        }
    }
}
