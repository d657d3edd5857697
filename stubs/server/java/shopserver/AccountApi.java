// The shop server's account endpoints (see ShopServer): SMS codes, register, log in, and the passwords.
package shopserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static shopserver.ShopServer.oldFail;
import static shopserver.ShopServer.oldOk;
import static shopserver.ShopServer.status;

class AccountApi {

    static void register(ShopServer s) {
        s.route("api/account/sms", req -> {
            String mobile = req.param("mobile", "");
            if (mobile.isEmpty()) return status(400, "请输入手机号");
            sendCode(req.state(), mobile);
            return reply(200, "验证码已发送", null);
        });
        s.route("api/account/registered", req -> {
            String phone = req.param("username", "");
            if (!codeMatches(req, phone, "vcode")) return status(400, "验证码错误");
            if (req.state().members.containsKey(phone)) return status(400, "该手机号已注册");
            if (req.param("password", "").isEmpty()) return status(400, "请输入密码");
            Member m = req.state().register(phone, req.param("password"));
            m.nickname = req.param("nickname", "");
            m.pullPhone = req.param("pull_phone", "");
            req.state().smsCodes.remove(phone);
            return reply(200, "注册成功", null);
        });
        s.route("api/account/login", req -> {
            Member m = req.state().members.get(req.param("username", ""));
            if (m == null || !m.password.equals(req.param("password"))) return status(400, "用户名或密码错误");
            Map<String, Object> data = new HashMap<>();
            data.put("uid", String.valueOf(m.uid));
            data.put("username", m.username);
            data.put("type", String.valueOf(m.type));
            data.put("wid", m.wid);
            data.put("company_id", m.companyId);
            data.put("token", req.state().newToken(m));
            return reply(200, "登录成功", data);
        });
        s.route("api/account/get_pwd", req -> {
            Member m = req.state().members.get(req.param("username", ""));
            if (m == null || !codeMatches(req, m.username, "vcode")) return status(400, "验证码错误");
            if (req.param("password", "").isEmpty()) return status(400, "请输入新密码");
            m.password = req.param("password");
            return reply(200, "成功", null);
        });
        s.route("api/account/get_pay_pwd", req -> {
            Member m = req.state().members.get(req.param("username", ""));
            if (m == null || !codeMatches(req, m.username, "vcode")) return status(400, "验证码错误");
            if (req.param("password", "").isEmpty()) return status(400, "请输入新密码");
            m.payPwd = req.param("password");
            return reply(200, "成功", null);
        });
        s.route("api/account/up_pwd", req -> {
            Member m = req.user();
            if (m == null || !m.password.equals(req.param("password"))) return status(400, "原密码错误");
            String pwd = checkNew(req.param("passwords", ""), req.param("passwordx", ""));
            if (pwd == null) return status(400, "两次输入的密码不一致");
            m.password = pwd;
            return reply(200, "修改成功", null);
        });
        s.route("api/account/pay_pwd", req -> {
            Member m = req.user();
            if (m == null || !m.payPwd.equals(req.param("source_pay", ""))) return status(400, "原支付密码错误");
            String pwd = checkNew(req.param("new_pay", ""), req.param("new_pays", ""));
            if (pwd == null) return status(400, "两次输入的密码不一致");
            m.payPwd = pwd;
            return reply(200, "支付密码设置成功", null);
        });
        s.route("api/account/integral_key", req -> {
            Member m = req.user();
            if (m == null || !m.integralKey.equals(req.param("key_s", ""))) return status(400, "原密钥密码错误");
            if (req.param("key_x", "").isEmpty()) return status(400, "请输入新密码");
            m.integralKey = req.param("key_x");
            return reply(200, "密钥密码设置成功", null);
        });
        s.route("old/verficationphoneoremail", req -> {
            String value = req.param("value", "");
            if (!req.state().members.containsKey(value)) return oldFail(101, "该账号不存在");
            sendCode(req.state(), value);
            return message(oldOk(null), "验证码已发送到 " + value);
        });
        s.route("old/changepassword", req -> {
            Member m = req.state().members.get(req.param("userName", ""));
            if (m == null || !codeMatches(req, m.username, "verifyCode")) return oldFail(102, "验证码错误");
            String pwd = checkNew(req.param("password", ""), req.param("againPassword", ""));
            if (pwd == null) return oldFail(103, "两次输入的密码不一致");
            m.password = pwd;
            req.state().smsCodes.remove(m.username);
            return message(oldOk(null), "密码重置成功");
        });
    }

    /**
     * No text message is sent in this stub: the six-digit code is only kept in smsCodes and
     * printed to standard output, though the endpoints reply that it was sent.
     */
    private static void sendCode(State state, String phone) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        state.smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
    }

    private static boolean codeMatches(Req req, String phone, String param) {
        String code = req.state().smsCodes.get(phone);
        return code != null && code.equals(req.param(param));
    }

    /** The new password, or null when it is empty or its repetition differs. */
    private static String checkNew(String pwd, String again) {
        return pwd.isEmpty() || !pwd.equals(again) ? null : pwd;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = status(code, msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> message(Map<String, Object> m, String text) {
        m.put("Message", text);
        return m;
    }
}
