// Replacement server for the app's backend (stubs/): the teenager commands 1130 (the teen password) and 1131 (the teen shelf).
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The teen password is Users.User.teenPassword and the mode Users.User.isYoungMode (sent back in
 * every reply's userInfoVo). The teen shelf is the user's own shelf (Users.User.shelf).
 */
final class TeenagerCommands {
    static void register(Map<String, Server.Handler> m) {
        m.put("1130", TeenagerCommands::password);
        m.put("1131", TeenagerCommands::shelf);
    }

    /**
     * 1130 VerifyPasswordRequest(pass, type) -> PasswordBean{status, msg}. type 1 turns teen mode on
     * with a new four-digit password; 0 turns it off and 2 lets the user read on after the daily
     * limit, each only with the password set before (status 0 otherwise).
     */
    static Object password(Server.Call c) {
        Users.User u = c.user();
        String pass = c.str("pass");
        int type = c.num("type", -1);
        if (type == 1) {
            if (!pass.matches("\\d{4}")) return obj("status", 0, "msg", "密码须为4位数字");
            u.teenPassword = pass;
            u.isYoungMode = 1;
            return obj("status", 1, "msg", "青少年模式已开启");
        }
        if (type != 0 && type != 2) throw new Server.Failure(1, "参数错误 type");
        if (u.teenPassword.isEmpty()) return obj("status", 0, "msg", "尚未设置密码");
        if (!u.teenPassword.equals(pass)) return obj("status", 0, "msg", "密码错误");
        if (type == 0) {
            u.isYoungMode = 0;
            u.teenPassword = "";
            return obj("status", 1, "msg", "青少年模式已关闭");
        }
        return obj("status", 1, "msg", "验证成功");
    }

    /** 1131 (no parameters) -> ShelfBean{bookList}: the user's shelf, the latest added first. */
    static Object shelf(Server.Call c) {
        List<Object> books = new ArrayList<>();
        for (String id : c.user().shelf) {
            JsonObject book = c.catalogue().books.get(id);
            if (book == null) continue;
            Map<String, Object> info = Catalogue.bookInfo(book, c);
            info.put("bookAlias", "");
            info.put("unit", 0);
            books.add(0, info);
        }
        return obj("bookList", books);
    }
}
