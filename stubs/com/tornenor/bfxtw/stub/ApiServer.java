/*
 * STAND-IN: a plain replacement for the game site's API server, which can't be had here. It is
 * not the real server: it answers the Hgsdk/... paths that LeQuApi calls, from what it is sent,
 * for the tests and the start, on a free loopback port. Plain sockets, since the JDK's own HTTP
 * server rewrites "Set-Cookie" as "Set-cookie", a name ParseUtils.getLoginCookie does not read.
 */
package com.tornenor.bfxtw.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ApiServer implements Closeable {
    private static final String SECRET = "YOUR_APP_SECRET";

    /** The release that checkBfxtwUpdate offers: versionCode, versionName, downloadUrl, updateLog. */
    public final String[] release = {"2", "1.1", "http://h.gamehub.example/bfxtw.apk", "Faster loading"};
    /** Game coins per unit of money, in the orders of paytoh5game. */
    public double rate = 10;

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final Random random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, String[]> smsById = new HashMap<String, String[]>(); // mobile, code, time
    private long nextUid = 10001;
    private int nextTrade = 1;

    private static class Account {
        long uid;
        String name, password, mobile, key, syninfo, auth, logintype;
    }

    public ApiServer() throws IOException {
        Thread thread = new Thread(this::serve, "stand-in api server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The base address to give ApiHttpClient. */
    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** The code that the last sendsms to this mobile made, as the phone would show it. */
    public synchronized String smsCode(String mobile) {
        String[] last = null;
        for (String[] sms : smsById.values()) {
            if (sms[0].equals(mobile) && (last == null || Long.parseLong(sms[2]) >= Long.parseLong(last[2]))) {
                last = sms;
            }
        }
        return last == null ? null : last[1];
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                exchange(socket);
            } catch (IOException e) {
                // a closed server or a dropped client: go on with the next one
            }
        }
    }

    private void exchange(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] request = readLine(in).split(" ");
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        String target = request[1].substring(1);
        int query = target.indexOf('?');
        Map<String, String> params = form(query < 0 ? "" : target.substring(query + 1));
        params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        List<String> cookies = new ArrayList<String>();
        String answer = answer(query < 0 ? target : target.substring(0, query), params, cookies,
                socket.getInetAddress().getHostAddress());
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder(answer.equals("404") ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: application/json; charset=utf-8\r\nConnection: close\r\n");
        for (String cookie : cookies) {
            head.append("Set-Cookie: ").append(cookie).append("\r\n");
        }
        head.append("Content-Length: ").append(bytes.length).append("\r\n\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private synchronized String answer(String path, Map<String, String> p, List<String> cookies, String ip) {
        switch (path) {
            case "Hgsdk/checkBfxtwUpdate":
                return "[{\"versionCode\":" + release[0] + ",\"versionName\":" + quote(release[1])
                        + ",\"downloadUrl\":" + quote(release[2]) + ",\"updateLog\":" + quote(release[3]) + "}]";
            case "Hgsdk/doFastRegLequ": {
                if (!signed(p, p.get("sdkid") + p.get("username") + p.get("password") + p.get("time") + SECRET)) return status(0, "sign error");
                if (find("name", p.get("username")) != null) return status(0, "This user name is taken");
                return loggedIn(create(p.get("username"), des(p.get("password")), null, null, "lequ"), cookies);
            }
            case "Hgsdk/login": {
                if (!signed(p, p.get("username") + p.get("password") + p.get("time"))) return status(0, "sign error");
                Account account = find("name", p.get("username"));
                if (account == null || !account.password.equals(des(p.get("password")))) {
                    return status(0, "Wrong user name or password");
                }
                return loggedIn(account, cookies);
            }
            case "Hgsdk/fastLogin": {
                if (!signed(p, p.get("sdkid") + p.get("time") + SECRET)) return status(0, "sign error");
                Account account = find("key", "uuid:" + p.get("uuid"));
                if (account == null) {
                    account = create("guest" + nextUid, null, null, "uuid:" + p.get("uuid"), "fast");
                }
                return loggedIn(account, cookies);
            }
            case "Hgsdk/OpenLogin": {
                if (!signed(p, p.get("sdkid") + p.get("openid") + p.get("opentype") + p.get("time") + SECRET)) return status(0, "sign error");
                String key = p.get("opentype") + ":" + p.get("openid");
                Account account = find("key", key);
                if (account == null) {
                    account = create(p.get("opentype") + "_" + p.get("openid"), null, null, key, p.get("opentype"));
                }
                return loggedIn(account, cookies);
            }
            case "Hgsdk/sendsms": {
                if (!signed(p, p.get("mobile") + p.get("time"))) return status(0, "sign error");
                String mobile = p.get("mobile");
                if (find("mobile", mobile) != null) return status(11, "This phone is registered already");
                for (String[] sms : smsById.values()) {
                    if (sms[0].equals(mobile) && System.currentTimeMillis() - Long.parseLong(sms[2]) < 60000) {
                        return status(12, "A code was sent less than a minute ago");
                    }
                }
                String smsid = Long.toHexString(random.nextLong());
                smsById.put(smsid, new String[]{mobile, String.format("%06d", random.nextInt(1000000)),
                        String.valueOf(System.currentTimeMillis())});
                return "{\"status\":1,\"info\":\"\",\"data\":" + quote(smsid) + "}";
            }
            case "Hgsdk/doRegMobile": {
                String[] sms = p.get("smsid") == null ? null : smsById.get(p.get("smsid"));
                if (sms == null || !sms[0].equals(p.get("mobile")) || !sms[1].equals(p.get("phonecode"))) {
                    return status(11, "Wrong code");
                }
                if (find("mobile", sms[0]) != null) return status(11, "This phone is registered already");
                smsById.remove(p.get("smsid"));
                return loggedIn(create(sms[0], des(p.get("password")), sms[0], null, "mobile"), cookies);
            }
            case "Hgsdk/paytoh5game": {
                Account account = find("syninfo", p.get("syninfo"));
                if (account == null) return status(0, "Please log in first");
                return "{\"status\":1,\"info\":\"\",\"data\":{\"trade_no\":" + quote(String.format("T%08d", nextTrade++))
                        + ",\"gameid\":" + Integer.parseInt(p.get("gameid")) + ",\"uid\":" + account.uid
                        + ",\"username\":" + quote(account.name) + ",\"amount\":" + Double.parseDouble(p.get("amount"))
                        + ",\"rate\":" + rate + ",\"paytype\":" + quote(p.get("paytype")) + ",\"putip\":" + quote(ip)
                        + ",\"subject\":" + quote(p.get("productid")) + ",\"body\":" + quote(p.get("goodid") + " " + p.get("ext")) + "}}";
            }
            default:
                return "404";
        }
    }

    private Account create(String name, String password, String mobile, String key, String logintype) {
        Account account = new Account();
        account.uid = nextUid++;
        account.name = name;
        account.password = password;
        account.mobile = mobile;
        account.key = key;
        account.logintype = logintype;
        accounts.add(account);
        return account;
    }

    private Account find(String field, String value) {
        for (Account account : accounts) {
            String own = field.equals("name") ? account.name : field.equals("mobile") ? account.mobile
                    : field.equals("key") ? account.key : account.syninfo;
            if (own != null && own.equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** A login: new tokens, given as the site's cookies. */
    private String loggedIn(Account account, List<String> cookies) {
        account.syninfo = Long.toHexString(random.nextLong());
        account.auth = Long.toHexString(random.nextLong());
        cookies.add("sns_uid=" + account.uid);
        cookies.add("sns_user=" + account.name);
        cookies.add("sns_syninfo=" + account.syninfo);
        cookies.add("sns_auth=" + account.auth);
        cookies.add("sns_logintype=" + account.logintype);
        return status(1, "OK");
    }

    /** Whether the request's "sign" is the MD5 of the text. */
    private static boolean signed(Map<String, String> p, String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).equals(p.get("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes the app's DES of a password (hex in, text out); null when it isn't one. */
    private static String des(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(SECRET.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String status(int status, String info) {
        return "{\"status\":" + status + ",\"info\":" + quote(info) + ",\"data\":\"\"}";
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
